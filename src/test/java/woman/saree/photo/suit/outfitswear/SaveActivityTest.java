/*
 * Robolectric tests for the result screen: saving the picture to external storage, sharing it
 * through the media store, the rating dialog and the house-ad banner. The picture comes from
 * AppState.bitmap, and the ad image path and link come from AppState.label and AppState.message,
 * all cleared after each test. Saved files are looked for in a folder named by the save_name
 * string under Environment.getExternalStorageDirectory(). The share test registers the Media
 * provider under the MediaStore authority, so inserted rows and their bytes stay inside the test.
 */
package woman.saree.photo.suit.outfitswear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static woman.saree.photo.suit.outfitswear.FrameChooserTest.assertSamePixels;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import woman.saree.photo.suit.outfitswear.adapter.AppState;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    @After
    public void reset() {
        AppState.bitmap = null;
        AppState.label = null;
        AppState.message = null;
    }

    /** Job 12: Save writes the picture to <external>/<save_name>/Image-N.png, toasts, and Rate opens the store. */
    @Test
    public void saveWritesPngAndRateOpensStore() throws Exception {
        // The picture has a green pixel and a half-transparent blue pixel, so the saved PNG must
        // keep both positions and alpha.
        AppState.bitmap = picture();
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();

        activity.findViewById(R.id.Save).performClick();
        // Polls until the success toast appears, then expects exactly one file in the save folder.
        TestSupport.waitUntil(() -> "Save SeccussFully".equals(ShadowToast.getTextOfLatestToast()));
        File[] files = new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.save_name)).listFiles();
        assertEquals(1, files.length);
        // Names must look like Image-<digits>.png, and the actual name is the failure message.
        assertTrue(files[0].getName(), files[0].getName().matches("Image-\\d+\\.png"));
        assertSamePixels(AppState.bitmap, BitmapFactory.decodeFile(files[0].getPath()));

        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the button click before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link's host must be the store's, and its id query parameter must be this app's
        // package name.
        assertEquals("play.google.com", store.getData().getHost());
        assertEquals(activity.getPackageName(), store.getData().getQueryParameter("id"));
    }

    /** Job 12: with every name but Image-9999.png taken, Save writes that one and keeps all earlier saves. */
    @Test
    public void saveKeepsEarlierSaves() throws Exception {
        AppState.bitmap = picture();
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.save_name));
        // mkdirs returns true only if it created the folder, so the folder must not exist before
        // this test.
        assertTrue(dir.mkdirs());
        // Creates empty files Image-0.png through Image-9998.png, 9999 in all, leaving
        // Image-9999.png as the only free name of this form.
        for (int i = 0; i < 9999; i++) {
            assertTrue(new File(dir, "Image-" + i + ".png").createNewFile());
        }

        activity.findViewById(R.id.Save).performClick();
        TestSupport.waitUntil(() -> "Save SeccussFully".equals(ShadowToast.getTextOfLatestToast()));
        assertSamePixels(AppState.bitmap, BitmapFactory.decodeFile(new File(dir, "Image-9999.png").getPath()));
        // Each earlier file is still zero bytes, so none was overwritten.
        for (int i = 0; i < 9999; i++) {
            assertEquals(0, new File(dir, "Image-" + i + ".png").length());
        }
    }

    /** Job 12: when the folder cannot be made (a file has its name), Save does not say it saved. */
    @Test
    public void failedSaveIsNotReportedAsSaved() throws Exception {
        AppState.bitmap = picture();
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.save_name));
        // A plain file now has the folder's path, so the save cannot create its folder there.
        assertTrue(dir.createNewFile());

        activity.findViewById(R.id.Save).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
    }

    /** Job 13: Share writes the PNG into a new MediaStore entry and offers that Uri in a chooser. */
    @Test
    public void shareWritesMediaStoreEntryAndOpensChooser() throws Exception {
        AppState.bitmap = picture();
        // Routes resolver calls for the MediaStore authority to the Media provider below, so the
        // share's insert and write land in the app's cache.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();

        activity.findViewById(R.id.Share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Expects the inserted row's Uri, which is the external images content Uri with an id
        // appended after a slash.
        assertTrue(uri.toString(), uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Reads the bytes back through Media.openFile, so the shared entry must hold a PNG of the
        // same picture.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertSamePixels(AppState.bitmap, BitmapFactory.decodeStream(in));
        }
    }

    /** Job 17: the image at AppState.label shows in AdsBanner, and a tap opens AppState.message. */
    @Test
    public void houseAdImageShowsAndOpensLink() throws Exception {
        // An 8x4 image, green on the left half and blue on the right, so that after any scaling
        // the aspect ratio and left/right order can still be checked.
        Bitmap ad = TestSupport.solid(8, 4, Color.GREEN);
        for (int x = 4; x < 8; x++) {
            for (int y = 0; y < 4; y++) {
                ad.setPixel(x, y, Color.BLUE);
            }
        }
        AppState.label = TestSupport.writePng(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "ad.png"), ad).getPath();
        AppState.message = "https://127.0.0.1/house-ad";
        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class).setup().get();
        ImageView banner = activity.findViewById(R.id.AdsBanner);

        TestSupport.waitUntil(() -> banner.getDrawable() != null);
        Drawable shown = banner.getDrawable();
        // The loaded bitmap may be wrapped in a TransitionDrawable for a cross-fade, and layer 1
        // holds the loaded image.
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        Bitmap bitmap = ((GlideBitmapDrawable) shown).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Width equal to twice the height shows that the 2:1 aspect survived any resize.
        assertEquals(2 * h, w);
        // Samples at a quarter and at three quarters of the width, for example (2, 2) and (6, 2)
        // at the original 8x4 size, each inside one colour half.
        assertEquals(Color.GREEN, bitmap.getPixel(w / 4, h / 2));
        assertEquals(Color.BLUE, bitmap.getPixel(3 * w / 4, h / 2));

        banner.performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(AppState.message, link.getDataString());
    }

    /**
     * A 3x2 red bitmap with green at (1, 0) and blue at half alpha (0x80) at (2, 1), so position
     * errors and alpha loss both fail the comparison.
     */
    private static Bitmap picture() {
        Bitmap bitmap = TestSupport.solid(3, 2, Color.RED);
        bitmap.setPixel(1, 0, Color.GREEN);
        bitmap.setPixel(2, 1, 0x800000FF);
        return bitmap;
    }

    /** The device's media store: each insert is a new row whose bytes live in a file. */
    public static class Media extends ContentProvider {
        /**
         * The last id handed out. It starts at 0, so the first insert returns id 1.
         */
        private int rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Pre-increment gives each insert a new id: 1, then 2, and so on.
            return ContentUris.withAppendedId(uri, ++rows);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Each row's bytes live in cache/media-<id>. Mode "w" parses to create and truncate,
            // so writing makes the file, and reading a row that was never written throws
            // FileNotFoundException.
            File file = new File(getContext().getCacheDir(), "media-" + uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * The remaining operations return null or 0 rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
