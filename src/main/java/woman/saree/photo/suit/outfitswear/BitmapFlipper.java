package woman.saree.photo.suit.outfitswear;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapFlipper {
    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 1;

    /**
     * Returns a new flipped bitmap and leaves the source unchanged. A direction other than VERTICAL or HORIZONTAL
     * returns null.
     */
    public static Bitmap flip(Bitmap bitmap, int direction) {
        Matrix matrix = new Matrix();
        if (direction == VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        } else if (direction == HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
