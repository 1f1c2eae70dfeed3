package woman.saree.photo.suit.outfitswear.sticckerpack;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A picture placed on a StickerView: its drawable, drawn at its intrinsic size through matrix,
 * which places it in the view (a shift and a scale). A drawable with no intrinsic size counts as
 * empty: it draws nothing and is never touched.
 */
public class DrawableSticker {
    final Drawable drawable;
    final Matrix matrix = new Matrix();

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    int getWidth() {
        return Math.max(0, drawable.getIntrinsicWidth());
    }

    int getHeight() {
        return Math.max(0, drawable.getIntrinsicHeight());
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Whether the view point (x, y) lies on the sticker. The matrix only shifts and scales, so the
     * mapped bounds are exact.
     */
    boolean contains(float x, float y) {
        RectF bounds = new RectF(0f, 0f, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds.width() > 0f && bounds.height() > 0f && bounds.contains(x, y);
    }
}
