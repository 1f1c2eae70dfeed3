/*
 * Checks that the package's launch intent names MainActivity and that, once that activity is fully
 * started, its photo picker and album views are on screen.
 */
package woman.saree.photo.suit.outfitswear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way a launcher does: resolves the manifest's MAIN/LAUNCHER activity and
 * opens it in Robolectric. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherEntryOpensTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // If the manifest has no MAIN/LAUNCHER activity this gives null, and the next statement
        // then fails the test with a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is loaded by the name in the intent's component; the unchecked cast is why the
        // method suppresses that warning.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, resume and makes the window visible, which the isShown
        // checks below need.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(MainActivity.class, activity.getClass());
        // isShown is true only when the view and every ancestor are visible and attached to a
        // window.
        assertTrue(activity.findViewById(R.id.photopicker).isShown());
        assertTrue(activity.findViewById(R.id.photoalbulm).isShown());
        System.out.println("Started " + launcher.getSimpleName() + ": home screen with photo picker and album");
    }
}
