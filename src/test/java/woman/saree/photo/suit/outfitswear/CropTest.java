package woman.saree.photo.suit.outfitswear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import woman.saree.photo.suit.outfitswear.adapter.AppState;
import woman.saree.photo.suit.outfitswear.adapter.CroperActivity;

/** Job 3, the crop screen: trace, Next, Rotate and Reset. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    private SareeCroperPhotoSuit activity;

    /**
     * Starts the screen the way MainActivity does, on a picture whose quarters are red, green
     * (top) and blue, yellow (bottom); the screen scales it to fit.
     */
    private void open(int width, int height) {
        Bitmap picture = TestSupport.solid(width, height, Color.RED);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        int[] colors = {Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 1; i <= 3; i++) {
            paint.setColor(colors[i - 1]);
            canvas.drawRect(i % 2 * width / 2, i / 2 * height / 2, (i % 2 + 1) * width / 2,
                    (i / 2 + 1) * height / 2, paint);
        }
        AppState.bitmap = picture;
        activity = Robolectric.buildActivity(SareeCroperPhotoSuit.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetState() {
        AppState.bitmap = null;
    }

    private CroperActivity cropView() {
        ViewGroup layout = activity.findViewById(R.id.relcutbg);
        return (CroperActivity) layout.getChildAt(layout.getChildCount() - 1);
    }

    /** A finger traces a square from its bottom-right corner round to its top-right corner. */
    private void traceSquare(View view, int left, int top, int right, int bottom) {
        TestSupport.touch(view, MotionEvent.ACTION_DOWN, right, bottom);
        int[][] corners = {{left, bottom}, {left, top}, {right, top}};
        float x = right;
        float y = bottom;
        for (int[] corner : corners) {
            for (int i = 1; i <= 10; i++) {
                TestSupport.touch(view, MotionEvent.ACTION_MOVE,
                        x + (corner[0] - x) * i / 10, y + (corner[1] - y) * i / 10);
            }
            x = corner[0];
            y = corner[1];
        }
        TestSupport.touch(view, MotionEvent.ACTION_UP, right, top);
    }

    /** Job 3: Next keeps the traced square and a second later opens the editor with the cut-out. */
    @Test
    public void nextCutsOutTheTracedSquare() {
        open(200, 300);
        // The trace ends away from its start: an outline begun at (0,0) would take in (80, 60).
        traceSquare(cropView(), 140, 140, 280, 280);
        activity.findViewById(R.id.nextbtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Bitmap cut = AppState.bitmap;
        assertEquals(Color.GREEN, cut.getPixel(180, 190) | 0xff000000);
        assertTrue(Color.alpha(cut.getPixel(180, 190)) > 200);
        assertEquals(0, Color.alpha(cut.getPixel(80, 60)));
        assertEquals(0, Color.alpha(cut.getPixel(150, 420)));
        assertEquals(SareePhotoSuitActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Job 3: each Rotate tap turns the picture a quarter; four taps bring it back as it was. */
    @Test
    public void rotateTurnsAQuarterPerTap() {
        open(300, 200);
        int width = cropView().getWidth();
        int height = cropView().getHeight();
        Bitmap before = TestSupport.render(cropView());
        View rotate = activity.findViewById(R.id.rotetbtn);
        for (int tap = 1; tap <= 4; tap++) {
            rotate.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tap % 2 == 0 ? width : height, cropView().getWidth());
            assertEquals(tap % 2 == 0 ? height : width, cropView().getHeight());
        }
        Bitmap after = TestSupport.render(cropView());
        assertEquals(before.getPixel(10, 10), after.getPixel(10, 10));
        assertEquals(before.getPixel(width - 10, height - 10), after.getPixel(width - 10, height - 10));
        assertEquals(before.getPixel(width - 10, 10), after.getPixel(width - 10, 10));
    }

    /** Job 3: a small picture grows in 10% steps but never past the screen's 320 px width. */
    @Test
    public void smallPictureGrowsWithinTheScreen() {
        open(295, 100);
        assertEquals(295, cropView().getWidth());
    }

    /** Job 3: Reset drops the trace, and Next with no trace starts nothing and stays. */
    @Test
    public void resetDropsTraceAndNextThenDoesNothing() {
        open(200, 300);
        traceSquare(cropView(), 140, 140, 280, 280);
        activity.findViewById(R.id.ResetBg).performClick();
        assertTrue(cropView().points.isEmpty());
        activity.findViewById(R.id.nextbtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
