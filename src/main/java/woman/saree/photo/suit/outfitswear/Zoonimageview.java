/*
 * Displays a bitmap that the user moves with one finger and scales and rotates with two, by
 * building a transform in drawMatrix and applying it as the view's image matrix. Each gesture
 * starts from a snapshot in savedMatrix taken when a finger goes down or lifts. Every move
 * rebuilds drawMatrix from that snapshot, so changes do not pile up from one move to the next.
 * setImageBitmap stores the bitmap and derives scale limits from its size against the screen
 * width, and setImageBt can mirror it first. Below API 19, parents of the layouts given through
 * setimg and setrel are asked to lay out again during touches.
 */
package woman.saree.photo.suit.outfitswear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Zoonimageview extends AppCompatImageView implements View.OnTouchListener {
    /**
     * Touch modes: DRAG after the first finger goes down, ZOOM after a second finger lands more
     * than 5 pixels away, NONE after a finger lifts.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    RelativeLayout imageLayout;
    RelativeLayout rootLayout;
    RelativeLayout siblingLayout;
    /**
     * When true, setImageBt mirrors each incoming bitmap horizontally before showing it.
     */
    boolean mirrored = false;
    Bitmap bitmap;
    Matrix drawMatrix = new Matrix();
    PointF midPoint = new PointF();
    int touchMode = NONE;
    /**
     * Distance between the two fingers when the second one went down; moves divide the new
     * distance by it to get the scale factor.
     */
    float oldDistance = 1f;
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    boolean isTouching = false;
    Paint paint;
    float currentAngle;
    float startAngle = 0f;
    /**
     * Set to the two fingers' positions when a second finger lands; ZOOM moves apply rotation only
     * once it is non-null.
     */
    float[] touchCoords = null;
    private DisplayMetrics displayMetrics;
    private int screenWidth;
    private int screenHeight;
    float density;
    /**
     * Bounds on the overall scale a pinch may reach; computeScale replaces both defaults when a
     * bitmap is set.
     */
    private float maxScale = 1.2f;
    private float minScale = 0.5f;

    public Zoonimageview(Context context) {
        super(context);
        initView();
    }

    public Zoonimageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public Zoonimageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from the second pointer to the first; the
     * event must carry at least two pointers.
     */
    private float getRotationAngle(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    /**
     * Bases both limits on the bitmap's longer side. The minimum lets that side shrink to a
     * quarter of the screen width, or stays 1 if the side is already shorter. The maximum lets it
     * grow to the full screen width, or stays 1 if it is already wider. For a 1080-pixel screen
     * and a 600 by 400 bitmap, minScale is 270 / 600 = 0.45 and maxScale is 1080 / 600 = 1.8.
     * Portrait bitmaps compare their height against the same screen width.
     */
    private void computeScale(Bitmap bitmap) {
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            // screenWidth / 4 is integer division, so a width of 1081 gives 270.
            if (bitmap.getWidth() < (screenWidth / 4)) {
                this.minScale = 1;
            } else {
                this.minScale = (screenWidth / 4) * 1f / bitmap.getWidth();
            }

            if (bitmap.getWidth() > screenWidth) {
                this.maxScale = 1f;
            } else {
                this.maxScale = screenWidth * 1f / bitmap.getWidth();
            }

        } else {
            if (bitmap.getHeight() < (screenWidth / 4)) {
                this.minScale = 1;
            } else {
                this.minScale = (screenWidth / 4) * 1f / bitmap.getHeight();
            }

            if (bitmap.getHeight() > screenWidth) {
                this.maxScale = 1;
            } else {
                this.maxScale = screenWidth * 1f / bitmap.getHeight();
            }
        }
    }

    private void computeMidPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2, (motionEvent.getY(0) + motionEvent.getY(1)) / 2);
    }

    /**
     * Straight-line distance in pixels between the first two pointers.
     */
    private float getSpacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes one debug log line per touch event, naming the action and listing each pointer's id
     * and position.
     */
    private void logEvent(MotionEvent motionEvent) {
        String[] names = new String[10];
        names[0] = "DOWN";
        names[1] = "UP";
        names[2] = "MOVE";
        names[3] = "CANCEL";
        names[4] = "OUTSIDE";
        names[5] = "POINTER_DOWN";
        names[6] = "POINTER_UP";
        // Codes 7 to 9 have no name here and are logged with placeholder labels.
        names[7] = "7?";
        names[8] = "8?";
        names[9] = "9?";
        StringBuilder stringBuilder = new StringBuilder();
        int action = motionEvent.getAction();
        // The low byte is the action code. For pointer down and up, the bits above it hold the
        // pointer index.
        int i = action & MotionEvent.ACTION_MASK;
        stringBuilder.append("event ACTION_");
        stringBuilder.append(names[i]);
        if (i == MotionEvent.ACTION_POINTER_DOWN || i == MotionEvent.ACTION_POINTER_UP) {
            stringBuilder.append("(pid ");
            stringBuilder.append(action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            stringBuilder.append(")");
        }
        stringBuilder.append("[");
        for (int index = 0; index <  motionEvent.getPointerCount(); index++) {
            stringBuilder.append("#");
            stringBuilder.append(index);
            stringBuilder.append("(pid ");
            stringBuilder.append(motionEvent.getPointerId(index));
            stringBuilder.append(")=");
            stringBuilder.append((int) motionEvent.getX(index));
            stringBuilder.append(",");
            stringBuilder.append((int) motionEvent.getY(index));
            if (index + 1 < motionEvent.getPointerCount()) {
                stringBuilder.append(";");
            }
        }
        Log.d("Touch Events ---------", stringBuilder.append("]").toString());
    }

    /**
     * The MATRIX scale type is what lets setImageMatrix in onTouch take effect. Screen size and
     * density are read once here, before any bitmap arrives, so computeScale can use them.
     */
    public void initView() {
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(this);
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The stroke is 2 density-independent pixels wide.
        paint.setStrokeWidth(density * 2);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        paint.setAlpha(200);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] coords = new float[9];
        // Values come in row order: indices 0 to 2 form the row that yields x and 3 to 5 the row
        // that yields y, so each pair below maps a bitmap point (top-left, top-right, centre)
        // through drawMatrix by hand.
        drawMatrix.getValues(coords);
        float scale = coords[0];
        float trX = coords[2];
        float trY = coords[5];
        float leftX = (coords[0] * 0) + (coords[1] * 0) + coords[2];
        float leftY = (coords[3] * 0) + (coords[4] * 0) + coords[5];
        float rightX = (coords[0] * bitmap.getWidth()) + (coords[1] * 0) + coords[2];
        float rightY = (coords[3] * bitmap.getWidth()) + (coords[4] * 0) + coords[5];
        float centreX = (coords[0] * (bitmap.getWidth() / 2)) + (coords[1] * (bitmap.getHeight() / 2)) + coords[2];
        float centreY = (coords[3] * (bitmap.getWidth() / 2)) + (coords[4] * (bitmap.getHeight() / 2)) + coords[5];
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        ImageView imageView = (ImageView) v;
        logEvent(motionEvent);
        // Masking drops the pointer index bits so secondary-pointer events match their case
        // labels.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN /*0*/:
                isTouching = true;
                savedMatrix.set(drawMatrix);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

                    ((View) rootLayout.getParent()).requestLayout();
                    ((View) rootLayout.getParent()).invalidate();
                }

                // The image is drawn at 60 percent opacity while a finger is down and restored to
                // full opacity on up or cancel.
                setAlpha(0.6f);
                startPoint.set(motionEvent.getX(), motionEvent.getY());
                touchMode = DRAG;
                invalidate();
                break;
            case MotionEvent.ACTION_UP /*1*/:
                isTouching = false;

                // Below API 19, imageLayout and rootLayout must have been set through setimg and
                // setrel.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ((View) imageLayout.getParent()).requestLayout();
                    ((View) rootLayout.getParent()).requestLayout();
                }

                setAlpha(1f);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL /*3*/:
                isTouching = false;
                setAlpha(1f);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN /*5*/:
                isTouching = true;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ((View) rootLayout.getParent()).requestLayout();
                    ((View) rootLayout.getParent()).invalidate();
                }

                setAlpha(0.6f);
                oldDistance = getSpacing(motionEvent);

                // A second finger closer than 5 pixels leaves the mode unchanged, so moves keep
                // translating from the earlier snapshot.
                if (oldDistance > 5.0f) {
                    savedMatrix.set(drawMatrix);
                    computeMidPoint(midPoint, motionEvent);
                    touchMode = ZOOM;
                }
                if (oldDistance > 10.0f) {
                    savedMatrix.set(drawMatrix);
                    computeMidPoint(midPoint, motionEvent);
                }

                // Setting touchCoords enables rotation in later ZOOM moves; nothing in this class
                // clears it.
                touchCoords = new float[4];
                touchCoords[0] = motionEvent.getX(0);
                touchCoords[1] = motionEvent.getX(1);
                touchCoords[2] = motionEvent.getY(0);
                touchCoords[3] = motionEvent.getY(1);
                // Rotation during moves is measured relative to this angle.
                startAngle = getRotationAngle(motionEvent);
                break;
            // After one finger lifts, touchMode is NONE, so later moves fall through to the
            // translate branch below, from the matrix and the other finger's place at the lift.
            case MotionEvent.ACTION_POINTER_UP /*6*/:
                touchMode = NONE;
                savedMatrix.set(drawMatrix);
                // With two fingers down, the remaining finger is index 1 if index 0 lifted,
                // otherwise index 0.
                int remaining = motionEvent.getActionIndex() == 0 ? 1 : 0;
                startPoint.set(motionEvent.getX(remaining), motionEvent.getY(remaining));
                break;
            case MotionEvent.ACTION_MOVE /*2*/:
                float newDist;
                // DRAG and NONE go straight to the translation below. ZOOM is entered only where
                // touchCoords is set, so a ZOOM move scales and rotates and then breaks before the
                // translation.
                if (touchMode != DRAG) {
                    if (touchMode == ZOOM) {
                        newDist = getSpacing(motionEvent);
                        Log.d("Touch", "newDist=" + newDist);
                        if (newDist > 5.0f) {
                            drawMatrix.set(savedMatrix);
                            float scale = newDist / oldDistance;
                            // The scale reached stays within minScale and maxScale.
                            float savedScale = savedMatrix.mapRadius(1f);
                            // The clamp applies to the total scale: with savedScale 1.0 and
                            // maxScale 1.8, a pinch that doubles the spacing gives min(1.8, 2.0) /
                            // 1.0 = 1.8. At savedScale 1.8, any further spread yields 1.0, so the
                            // image grows no more. mapRadius(1f) reads the snapshot's uniform
                            // scale regardless of its rotation.
                            scale = Math.max(minScale, Math.min(maxScale, savedScale * scale)) / savedScale;
                            drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                        if (touchCoords != null) {
                            currentAngle = getRotationAngle(motionEvent);
                            // Rotation pivots on the view's centre, not the finger midpoint: if
                            // the fingers started at 10 degrees and now sit at 40, the snapshot is
                            // turned by 30 degrees about the centre.
                            drawMatrix.postRotate(currentAngle - startAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                            break;
                        }
                    }
                }
                // The translation is the first pointer's offset from startPoint, added to the
                // snapshot.
                drawMatrix.set(savedMatrix);
                drawMatrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                break;
            default:
                break;
        }
        // Returning true keeps the whole gesture coming to this listener.
        imageView.setImageMatrix(drawMatrix);
        return true;
    }

    /**
     * Stores the bitmap for onDraw and recomputes the scale limits for it. drawMatrix is left as
     * it was, so a new bitmap keeps the current position, scale and rotation.
     */
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        computeScale(bitmap);
        invalidate();
    }

    /**
     * Mirroring builds a flipped copy through BitmapFlipper; the caller's bitmap is not changed.
     */
    public void setImageBt(Bitmap mBitmap) {
        if (mirrored) {
            mBitmap = BitmapFlipper.flip(mBitmap, BitmapFlipper.HORIZONTAL);
        }

        setImageBitmap(mBitmap);
    }

    /**
     * Must be set before touches below API 19, where up events ask this layout's parent to lay out
     * again.
     */
    public void setimg(RelativeLayout xrel) {
        imageLayout = xrel;
    }

    /**
     * Must be set before touches below API 19, where down, second-finger-down and up events ask
     * this layout's parent to lay out again.
     */
    public void setrel(RelativeLayout xrel) {
        rootLayout = xrel;
    }
}
