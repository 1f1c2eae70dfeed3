/*
 * Robolectric tests for the frame chooser screen, which shows bundled asset frames or, after a tab
 * tap, frames listed by a JSON URL, and hands the chosen image back through the static AppState
 * fields and the activity result. Tests set AppState.frameMode and the JSON URLs before building
 * the activity, then read AppState.resultBitmap and AppState.selectedUrl afterwards. A loopback
 * HttpServer serves fixed JSON and PNG bodies and records each requested path, so tests can prove
 * which URL was fetched or that nothing was. restore() puts every touched static back and stops
 * the server, because the fields outlive a single test.
 */
package woman.saree.photo.suit.outfitswear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import woman.saree.photo.suit.outfitswear.adapter.AppState;
import woman.saree.photo.suit.outfitswear.adapter.OnlineFrameAdapter;

@RunWith(RobolectricTestRunner.class)
public class FrameChooserTest {
    /**
     * The original URLs are captured when the test instance is built, so restore() can undo tests
     * that point these static fields at the local server.
     */
    private final String faceUrl = AppState.faceSareeJsonUrl;
    private final String withoutFaceUrl = AppState.withoutFaceJsonUrl;
    /**
     * Paths requested from the local server, in order. The server's handler thread appends under
     * this list's lock, and the test thread reads it.
     */
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    @After
    public void restore() {
        AppState.faceSareeJsonUrl = faceUrl;
        AppState.withoutFaceJsonUrl = withoutFaceUrl;
        // AppState is static and shared by every test in the run, so each field a test may set is
        // reset here.
        AppState.frameMode = null;
        AppState.resultBitmap = null;
        AppState.selectedUrl = null;
        AppState.selectedFrame = null;
        AppState.defaultValue = 1;
        // Only tests that call startServer have a server. stop(0) closes it without waiting for
        // open exchanges.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Job 9: each mode lists its own asset folder, and a tap returns that asset's pixels with RESULT_OK. */
    @Test
    public void bundledFrameIsListedAndReturned() throws Exception {
        pickBundled("Face", "sareFrameTwo");
        pickBundled("WithoutFace", "sareFrame");
    }

    /**
     * Clearing resultBitmap first means a bitmap left over from the previous mode cannot satisfy
     * the pixel check.
     */
    private void pickBundled(String mode, String folder) throws Exception {
        AppState.frameMode = mode;
        AppState.resultBitmap = null;
        SareeFrameOnlineActivity activity = Robolectric.buildActivity(SareeFrameOnlineActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        String[] names = activity.getAssets().list(folder);
        assertEquals(names.length, list.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns a holder only for laid-out rows, so the test
        // waits until every row has a child view.
        TestSupport.waitUntil(() -> list.getChildCount() == names.length);
        int last = names.length - 1;
        // Taps the last row, so the asset that is checked is not simply the first entry.
        list.findViewHolderForAdapterPosition(last).itemView.performClick();
        try (InputStream in = activity.getAssets().open(folder + "/" + names[last])) {
            assertSamePixels(BitmapFactory.decodeStream(in), AppState.resultBitmap);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** Job 10: the woman tab lists the JSON entries of the mode's URL; a tap downloads and returns that image. */
    @Test
    public void onlineFrameIsListedAndDownloaded() throws Exception {
        // A 3x2 red image with one blue corner pixel, so a wrong image, a wrong size or a mirrored
        // copy all fail the pixel comparison.
        Bitmap red = TestSupport.solid(3, 2, Color.RED);
        red.setPixel(0, 0, Color.BLUE);
        String base = startServer(red);
        // The face URL points at a path the server answers with 404, and the test later asserts it
        // was never requested, showing that WithoutFace mode reads only withoutFaceJsonUrl.
        AppState.faceSareeJsonUrl = base + "/missing.json";
        AppState.withoutFaceJsonUrl = base + "/list.json";
        AppState.frameMode = "WithoutFace";
        SareeFrameOnlineActivity activity = Robolectric.buildActivity(SareeFrameOnlineActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        activity.findViewById(R.id.linlayWomanTraditional).performClick();
        // The tab tap swaps in an OnlineFrameAdapter once the JSON loads. list.json has two
        // entries, so the wait ends when both rows are laid out.
        TestSupport.waitUntil(() -> list.getAdapter() instanceof OnlineFrameAdapter && list.getChildCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second JSON entry, whose title is the red.png URL.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.waitUntil(activity::isFinishing);

        assertSamePixels(red, AppState.resultBitmap);
        assertEquals(base + "/red.png", AppState.selectedUrl);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(requests.contains("/list.json"));
        assertFalse(requests.contains("/missing.json"));
    }

    /** Job 10: a frame whose download fails closes the chooser without RESULT_OK, so no missing image is used. */
    @Test
    public void failedDownloadIsNotReturnedAsOk() throws Exception {
        // gone.json lists a single gone.png URL, which the server answers with 404, so the tapped
        // frame's download fails.
        AppState.withoutFaceJsonUrl = startServer(TestSupport.solid(1, 1, Color.RED)) + "/gone.json";
        AppState.frameMode = "WithoutFace";
        SareeFrameOnlineActivity activity = Robolectric.buildActivity(SareeFrameOnlineActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        activity.findViewById(R.id.linlayWomanTraditional).performClick();
        TestSupport.waitUntil(() -> list.getAdapter() instanceof OnlineFrameAdapter && list.getChildCount() == 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** Job 10: with no active network the woman tab only toasts, and the server sees no request. */
    @Test
    public void offlineTabToastsAndFetchesNothing() throws Exception {
        String base = startServer(TestSupport.solid(1, 1, Color.RED));
        AppState.faceSareeJsonUrl = base + "/list.json";
        AppState.frameMode = "Face";
        SareeFrameOnlineActivity activity = Robolectric.buildActivity(SareeFrameOnlineActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the activity sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        activity.findViewById(R.id.linlayWomanTraditional).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // After the toast appears, a short pause gives any stray fetch time to reach the server
        // before asserting the request list is empty.
        Thread.sleep(300);
        assertEquals("Please Check your Internet connectivity First", ShadowToast.getTextOfLatestToast());
        assertTrue(requests.isEmpty());
        assertFalse(activity.isFinishing());
    }

    /**
     * Binding port 0 lets the system pick a free port. The base URL is built from the port
     * actually bound, and each JSON title holds an absolute image URL on that same server. Any
     * path not in the map gets a 404 with no body, and the base URL is returned for the caller to
     * build request URLs from.
     */
    private String startServer(Bitmap image) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        ByteArrayOutputStream blue = new ByteArrayOutputStream();
        TestSupport.solid(2, 2, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, blue);
        Map<String, byte[]> bodies = new HashMap<>();
        bodies.put("/list.json", ("[{\"title\":\"" + base + "/blue.png\"},{\"title\":\"" + base + "/red.png\"}]").getBytes());
        bodies.put("/gone.json", ("[{\"title\":\"" + base + "/gone.png\"}]").getBytes());
        bodies.put("/red.png", png.toByteArray());
        bodies.put("/blue.png", blue.toByteArray());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path);
            }
            byte[] body = bodies.get(path);
            // For HttpServer, a length of -1 means no response body, and a non-negative length
            // must match the bytes written afterwards.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return base;
    }

    /**
     * Sizes are checked first so both pixel arrays have the same length. getPixels with a stride
     * equal to the width copies rows one after another as ARGB ints. For example, a 3x2 image
     * gives six ints, and the failure message lists the actual ones.
     */
    static void assertSamePixels(Bitmap expected, Bitmap actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        int[] want = new int[expected.getWidth() * expected.getHeight()];
        int[] got = new int[want.length];
        expected.getPixels(want, 0, expected.getWidth(), 0, 0, expected.getWidth(), expected.getHeight());
        actual.getPixels(got, 0, actual.getWidth(), 0, 0, actual.getWidth(), actual.getHeight());
        assertArrayEquals(Arrays.toString(got), want, got);
    }
}
