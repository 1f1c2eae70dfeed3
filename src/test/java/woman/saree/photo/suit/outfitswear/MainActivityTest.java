/*
 * Robolectric tests for the main screen: picking a photo, which leads to the cropper, the Back
 * key, and the house-ad icon. The RealGetBitmap shadow makes MediaStore.Images.Media.getBitmap
 * decode the real file behind a Uri, so picked pixels can be checked and a missing file actually
 * fails. The picked bitmap and the ad path and link travel through static AppState fields, which
 * resetState() clears after each test.
 */
package woman.saree.photo.suit.outfitswear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;

import woman.saree.photo.suit.outfitswear.adapter.AppState;
import woman.saree.photo.suit.outfitswear.suitoutfitlib.HouseAdsActivity;

/** The main screen: pick a photo (job 2), Back (job 15) and the house-ad icon (job 17). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RealGetBitmap.class)
public class MainActivityTest {

    /** Robolectric's own shadow answers a blank 100x100 bitmap; this runs the framework's decode. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {
        /**
         * The reflector call runs the framework's own static getBitmap and bypasses this shadow,
         * so the call does not loop back into itself.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(Media.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface Media {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    @After
    public void resetState() {
        AppState.bitmap = null;
        AppState.cachePath = null;
        AppState.cacheKey = null;
    }

    /**
     * Writes a solid-colour PNG of the given size into the app's cache directory and returns the
     * file, giving a file Uri the framework decode can read.
     */
    private static File png(String name, int width, int height, int color) throws Exception {
        return TestSupport.writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), name),
                TestSupport.solid(width, height, color));
    }

    /** Job 2: with permissions, the pick asks for an image for 158 and its result opens the cropper. */
    @Test
    public void pickedPhotoIsDecodedAndOpensTheCropper() throws Exception {
        // Without this grant, the tap only requests permissions and no pick intent is started, as
        // the next test shows.
        TestSupport.grantStoragePermissions();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.photopicker).performClick();

        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(158, pick.requestCode);
        // Clears the pick intent so that later getNextStartedActivity calls see only what the
        // results themselves start.
        shadow.clearNextStartedActivities();

        Intent data = new Intent().setData(Uri.fromFile(png("pick.png", 30, 20, Color.MAGENTA)));
        // A cancelled result must start nothing, even when it carries readable data.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, data);
        assertNull(shadow.getNextStartedActivity());
        // A picture that can't be read opens nothing.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertNull(shadow.getNextStartedActivity());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, data);
        assertEquals(30, AppState.bitmap.getWidth());
        assertEquals(20, AppState.bitmap.getHeight());
        // (15, 10) is the centre of the 30x20 image.
        assertEquals(Color.MAGENTA, AppState.bitmap.getPixel(15, 10));
        assertEquals(SareeCroperPhotoSuit.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 2: without the storage permissions the tap asks for them (100) and starts nothing. */
    @Test
    public void pickWithoutPermissionsOnlyAsksForThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.photopicker).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // The permission request appears both as the last requested permission with code 100 and
        // as a single started activity. The second poll returning null proves nothing else was
        // started.
        assertEquals(100, shadow.getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());
    }

    /** Job 15: Back on the main screen opens the house-ads screen and finishes the main screen. */
    @Test
    public void backOpensHouseAdsAndFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back is sent as a down/up pair, because an Activity acts on Back when the key comes up
        // after a tracked key down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(HouseAdsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Job 17: the image at AppState.cachePath shows in adsicon; a tap opens AppState.cacheKey. */
    @Test
    public void houseAdIconShowsCachedImageAndOpensLink() throws Exception {
        // A 24x48 green PNG whose path the activity reads from AppState.cachePath.
        AppState.cachePath = png("ad.png", 24, 48, Color.GREEN).getAbsolutePath();
        AppState.cacheKey = "https://example.com/app";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ImageView icon = activity.findViewById(R.id.adsicon);

        // The icon is filled after setup returns, so the test polls until a drawable is set.
        TestSupport.waitUntil(() -> icon.getDrawable() != null);
        // Drawing the view into a bitmap of its own size and sampling the centre checks the shown
        // colour whatever scaling the ImageView applies.
        Bitmap shown = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(shown));
        assertEquals(Color.GREEN, shown.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));

        icon.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/app"), view.getData());
    }
}
