/*
 * Runs each ad-loading screen under Robolectric with a red picture in AppState.bitmap, collects
 * the loading dialogs it shows, and checks that they close once queued main-looper work runs. Each
 * screen is then checked for a working button and a per-screen condition. Each row of the table is
 * a screen class, a button id (0 for none) and a condition on the activity. The @After hook clears
 * AppState.bitmap so later tests start without a picture.
 */
package woman.saree.photo.suit.outfitswear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import woman.saree.photo.suit.outfitswear.adapter.AppState;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void reset() {
        AppState.bitmap = null;
    }

    /**
     * Job 16: every screen's ad loads get "no ad"; each loading dialog is shown, closes once the
     * posted failure reaches the listener the screen set after starting the load, and a button
     * still responds. The album screen loads a native ad with no dialog and still shows its grid.
     */
    @Test
    public void noAdClosesEachLoadingDialogAndScreensStillWork() {
        TestSupport.grantStoragePermissions();
        // Each condition is tested after the click: an activity started, the cut panel hidden, a
        // non-progress dialog open, the screen finishing, or the grid shown.
        Object[][] screens = {
            {MainActivity.class, R.id.photoalbulm,
                (Predicate<Activity>) a -> shadowOf(a).getNextStartedActivity() != null},
            {SareeCroperPhotoSuit.class, R.id.CutImageBg,
                (Predicate<Activity>) a -> a.findViewById(R.id.RelLayCutBg).getVisibility() == View.INVISIBLE},
            {SareePhotoSuitActivity.class, R.id.nextbtn,
                (Predicate<Activity>) a -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                        && ShadowDialog.getLatestDialog().isShowing()},
            {SareeFrameOnlineActivity.class, R.id.imageViewBack, (Predicate<Activity>) Activity::isFinishing},
            {SaveActivity.class, R.id.ViewBackImg, (Predicate<Activity>) Activity::isFinishing},
            {MyPhotoAlbulmActivity.class, 0, (Predicate<Activity>) a -> a.findViewById(R.id.GridView).isShown()},
        };
        for (Object[] screen : screens) {
            // A fresh bitmap per screen, since a screen may replace or consume AppState.bitmap.
            AppState.bitmap = TestSupport.solid(40, 30, Color.RED);
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // The dialog count before building marks where this screen's dialogs begin, so only
            // the tail after it is checked.
            int before = shown.size();
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            // Runs the queued main-looper work, which is where the posted failure reaches the
            // listener and the dialog should close.
            shadowOf(Looper.getMainLooper()).idle();
            List<Dialog> loading = shown.subList(before, shown.size()).stream()
                    .filter(d -> d instanceof ProgressDialog).collect(Collectors.toList());
            String name = ((Class<?>) screen[0]).getSimpleName();
            // A row with button id 0 must show no loading dialog; every other row exactly one.
            assertEquals(name, screen[1].equals(0) ? 0 : 1, loading.size());
            for (Dialog dialog : loading) {
                assertFalse(name + " dialog still open", dialog.isShowing());
            }
            // Skipped for id 0, since findViewById(0) has no view to click.
            if (!screen[1].equals(0)) {
                assertTrue(activity.findViewById((Integer) screen[1]).performClick());
            }
            assertTrue(name + " stopped working", ((Predicate<Activity>) screen[2]).test(activity));
        }
    }
}
