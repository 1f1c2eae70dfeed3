package woman.saree.photo.suit.outfitswear.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The brush cursor that lies over the editor's canvas: a ring of the given radius at
 * (centerX, centerY - offset), where strokes land. It is not clickable, so touches pass through
 * it to the views below.
 */
public class BrushImageView extends AppCompatImageView {
    public int offset;
    public float centerX;
    public float centerY;
    public float radius;
    private Paint darkPaint;
    private Paint lightPaint;

    public BrushImageView(Context context) {
        super(context);
        init();
    }

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A white ring over a wider dark one, so the cursor shows on light and dark photos alike.
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        darkPaint.setStyle(Paint.Style.STROKE);
        darkPaint.setStrokeWidth(3f * density);
        darkPaint.setColor(Color.argb(160, 0, 0, 0));
        lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lightPaint.setStyle(Paint.Style.STROKE);
        lightPaint.setStrokeWidth(1.5f * density);
        lightPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius > 0f) {
            float y = centerY - offset;
            canvas.drawCircle(centerX, y, radius, darkPaint);
            canvas.drawCircle(centerX, y, radius, lightPaint);
        }
    }
}
