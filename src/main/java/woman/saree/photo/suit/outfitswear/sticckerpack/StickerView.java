package woman.saree.photo.suit.outfitswear.sticckerpack;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent layer over the editor's picture that draws its stickers, last added on top. A finger
 * that goes down on a sticker drags the topmost one under it. Touches that hit no sticker, and
 * every touch once locked, are left to the views below.
 */
public class StickerView extends View {
    private final List<DrawableSticker> stickers = new ArrayList<DrawableSticker>();
    private boolean locked;
    private DrawableSticker dragged;
    private int dragPointerId;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the sticker on top of the others, at its intrinsic size (shrunk if the view is smaller),
     * centred in the view. One added before the view has a size is centred once it gets one.
     */
    public void addSticker(DrawableSticker sticker) {
        stickers.add(sticker);
        place(sticker, getWidth(), getHeight());
        invalidate();
    }

    /**
     * true stops all dragging: every touch then goes on to the views below.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        if (locked) {
            dragged = null;
        }
    }

    private void place(DrawableSticker sticker, int viewWidth, int viewHeight) {
        int width = sticker.getWidth();
        int height = sticker.getHeight();
        sticker.matrix.reset();
        if (viewWidth <= 0 || viewHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float scale = Math.min(1f, Math.min((float) viewWidth / width, (float) viewHeight / height));
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 && oldh == 0) {
            for (DrawableSticker sticker : stickers) {
                place(sticker, w, h);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    /**
     * Returns false, so the touch goes on to the views below, when locked or when the finger goes
     * down on no sticker. Extra fingers do not move the sticker; if the dragging finger lifts while
     * others stay, one of them carries on from where it is.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = findSticker(event.getX(), event.getY());
                if (dragged == null) {
                    return false;
                }
                dragPointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged == null) {
                    return false;
                }
                int index = event.findPointerIndex(dragPointerId);
                if (index >= 0) {
                    float x = event.getX(index);
                    float y = event.getY(index);
                    dragged.matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (dragged == null) {
                    return false;
                }
                if (event.getPointerId(event.getActionIndex()) == dragPointerId) {
                    int next = event.getActionIndex() == 0 ? 1 : 0;
                    dragPointerId = event.getPointerId(next);
                    lastX = event.getX(next);
                    lastY = event.getY(next);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragged != null;
                dragged = null;
                return wasDragging;
            default:
                return dragged != null;
        }
    }

    private DrawableSticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }
}
