package woman.saree.photo.suit.outfitswear.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view, despite its name, that shows a bitmap at 0,0 and lets a finger trace an outline over it.
 * The traced points are in the view's own coordinates, which are the bitmap's; lifting the finger
 * closes the outline.
 */
public class CroperActivity extends View {
    public List<Point> points = new ArrayList<>();
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean closed;

    public CroperActivity(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.YELLOW);
    }

    /**
     * True once the outline is closed, that is, the finger has been lifted after tracing.
     */
    public boolean isInside() {
        return closed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        for (int i = 1; i < points.size(); i++) {
            Point from = points.get(i - 1);
            Point to = points.get(i);
            canvas.drawLine(from.x, from.y, to.x, to.y, paint);
        }
        if (closed && points.size() > 1) {
            Point last = points.get(points.size() - 1);
            Point first = points.get(0);
            canvas.drawLine(last.x, last.y, first.x, first.y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                closed = false;
                points.add(point);
                break;
            case MotionEvent.ACTION_MOVE:
                points.add(point);
                break;
            case MotionEvent.ACTION_UP:
                points.add(point);
                closed = true;
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
