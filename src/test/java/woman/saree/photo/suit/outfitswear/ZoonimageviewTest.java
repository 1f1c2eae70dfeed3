package woman.saree.photo.suit.outfitswear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZoonimageviewTest {

    /** Job 18: one finger moves the image by its offset; two scale by spacing and turn by angle. */
    @Test
    public void oneFingerMovesTwoFingersScaleAndTurn() {
        Zoonimageview view = new Zoonimageview(RuntimeEnvironment.getApplication());
        view.setImageBitmap(TestSupport.solid(20, 10, Color.RED));
        view.layout(0, 0, 300, 300);
        TestSupport.send(view, MotionEvent.ACTION_DOWN, 10, 10);
        TestSupport.send(view, MotionEvent.ACTION_MOVE, 40, 30);
        TestSupport.send(view, MotionEvent.ACTION_UP, 40, 30);
        float[] m = new float[9];
        view.getImageMatrix().getValues(m);
        assertArrayEquals(new float[] {1, 0, 30, 0, 1, 20}, new float[] {m[0], m[1], m[2], m[3], m[4], m[5]}, 1e-3f);

        // Spacing 50 to 100 doubles; the line from finger 1 to finger 0 turns from 180 to -90 degrees.
        TestSupport.send(view, MotionEvent.ACTION_DOWN, 100, 100);
        TestSupport.send(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 150, 100);
        TestSupport.send(view, MotionEvent.ACTION_MOVE, 100, 100, 100, 200);
        float[] unit = {1, 0};
        view.getImageMatrix().mapVectors(unit);
        assertArrayEquals(new float[] {0, 2}, unit, 1e-3f);

        // Lifting finger 1 keeps the pinch, and finger 0 then moves the image on from there.
        float[] origin = {0, 0, 0, 0};
        view.getImageMatrix().mapPoints(origin, 0, origin, 0, 1);
        TestSupport.send(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 100, 200);
        TestSupport.send(view, MotionEvent.ACTION_MOVE, 110, 105);
        view.getImageMatrix().mapPoints(origin, 2, origin, 2, 1);
        assertArrayEquals(new float[] {origin[0] + 10, origin[1] + 5}, new float[] {origin[2], origin[3]}, 1e-3f);
        unit = new float[] {1, 0};
        view.getImageMatrix().mapVectors(unit);
        assertArrayEquals(new float[] {0, 2}, unit, 1e-3f);
    }

    /**
     * Job 18: with mirrored set, setImageBt shows a horizontally flipped copy; BitmapFlipper flips
     * rows vertically and returns null for an unknown direction.
     */
    @Test
    public void mirroredShowsFlippedCopyAndFlipperFollowsItsDirections() {
        Bitmap source = TestSupport.solid(4, 2, Color.RED);
        source.setPixel(0, 0, Color.BLUE);
        Zoonimageview view = new Zoonimageview(RuntimeEnvironment.getApplication());
        view.mirrored = true;
        view.setImageBt(source);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(Color.BLUE, shown.getPixel(3, 0));
        assertEquals(Color.RED, shown.getPixel(0, 0));
        assertEquals(Color.RED, shown.getPixel(3, 1));

        Bitmap vertical = BitmapFlipper.flip(source, BitmapFlipper.VERTICAL);
        assertEquals(Color.BLUE, vertical.getPixel(0, 1));
        assertEquals(Color.RED, vertical.getPixel(0, 0));
        assertNull(BitmapFlipper.flip(source, 3));
    }
}
