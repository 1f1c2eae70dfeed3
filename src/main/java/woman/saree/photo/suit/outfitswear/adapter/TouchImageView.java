package woman.saree.photo.suit.outfitswear.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The editor's picture, shown through a matrix that only scales and shifts, starting at zoom 1 with
 * no shift. With pan on, onTouchEvent moves the picture with one finger and pinch-zooms it with two;
 * with pan off one finger leaves it still so that it can draw, and two still pan and zoom. A
 * bitmap point is (touch - getTransForm()) / getCurrentZoom().
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * Finger spacings at or below this many pixels are too small to divide by, so they do not zoom.
     */
    private static final float MIN_SPACING = 10f;

    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private boolean pan;
    /**
     * The fingers' centre, spacing and count as last seen. A move only applies the change since
     * then, and every finger that goes down or up starts a new reference, so the picture never
     * jumps.
     */
    private float lastFocusX;
    private float lastFocusY;
    private float lastSpacing;
    private int lastCount;
    private float focusX;
    private float focusY;
    private float spacing;
    private int count;

    public TouchImageView(Context context) {
        super(context);
        init();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(drawMatrix);
    }

    /**
     * true: touches pan and zoom the picture. false: the picture stays where it is.
     */
    public void setPan(boolean pan) {
        this.pan = pan;
    }

    public float getCurrentZoom() {
        drawMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        drawMatrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /**
     * Called by the editor with every event of a pan gesture, and with ACTION_DOWN of a drawing
     * one. One finger shifts the picture by its movement; two or more also scale it around their
     * centre by the ratio of the new spacing to the old one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                measure(event, -1);
                remember();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting finger is still in the event; the reference is taken without it.
                measure(event, event.getActionIndex());
                remember();
                break;
            case MotionEvent.ACTION_MOVE:
                measure(event, -1);
                if ((pan || count > 1) && count == lastCount) {
                    drawMatrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
                    if (count > 1 && lastSpacing > MIN_SPACING && spacing > MIN_SPACING) {
                        float scale = spacing / lastSpacing;
                        drawMatrix.postScale(scale, scale, focusX, focusY);
                    }
                    setImageMatrix(drawMatrix);
                    invalidate();
                }
                remember();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sets focus to the centre of the fingers down, leaving out the one at skipIndex, and spacing
     * to twice their mean distance from it (for two fingers, the distance between them).
     */
    private void measure(MotionEvent event, int skipIndex) {
        float sumX = 0f;
        float sumY = 0f;
        count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        if (count == 0) {
            spacing = 0f;
            return;
        }
        focusX = sumX / count;
        focusY = sumY / count;
        float sumDistance = 0f;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skipIndex) {
                float dx = event.getX(i) - focusX;
                float dy = event.getY(i) - focusY;
                sumDistance += (float) Math.sqrt(dx * dx + dy * dy);
            }
        }
        spacing = 2f * sumDistance / count;
    }

    private void remember() {
        lastFocusX = focusX;
        lastFocusY = focusY;
        lastSpacing = spacing;
        lastCount = count;
    }
}
