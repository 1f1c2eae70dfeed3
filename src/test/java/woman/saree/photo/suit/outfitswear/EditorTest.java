package woman.saree.photo.suit.outfitswear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import woman.saree.photo.suit.outfitswear.adapter.AppState;
import woman.saree.photo.suit.outfitswear.adapter.TouchImageView;

/**
 * The editor, opened on a 200x200 opaque photo as the crop screen leaves it. The picture view is
 * 320x470 and starts at zoom 1 with no shift; strokes land 250 px above the finger.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private static final int PHOTO = 0xFF336699;
    private SareePhotoSuitActivity activity;

    @After
    public void resetState() {
        AppState.bitmap = null;
        AppState.resultBitmap = null;
        AppState.frameMode = null;
        AppState.alpha = 255;
        AppState.defaultValue = 1;
    }

    private SareePhotoSuitActivity open() {
        return open(TestSupport.solid(200, 200, PHOTO));
    }

    private SareePhotoSuitActivity open(Bitmap photo) {
        AppState.bitmap = photo;
        activity = Robolectric.buildActivity(SareePhotoSuitActivity.class).setup().get();
        return activity;
    }

    private void click(int id) {
        assertTrue(activity.findViewById(id).performClick());
    }

    private TouchImageView picture() {
        return (TouchImageView) activity.findViewById(R.id.ViewTouch);
    }

    private static Bitmap shown(View view) {
        return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
    }

    /** Two fingers around (cx, cy), spread horizontally from spacing `from` to `to`. */
    private static void pinch(View view, float cx, float cy, float from, float to) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << 8),
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << 8),
            MotionEvent.ACTION_UP};
        float[] spacings = {from, from, (from + to) / 2, to, to, to};
        for (int i = 0; i < actions.length; i++) {
            float half = spacings[i] / 2;
            if (i == 0 || i == actions.length - 1) {
                TestSupport.send(view, actions[i], cx - half, cy);
            } else {
                TestSupport.send(view, actions[i], cx - half, cy, cx + half, cy);
            }
        }
    }

    /** A tap, then the fill's delayed work. */
    private void tap(float x, float y) {
        TestSupport.touch(picture(), MotionEvent.ACTION_DOWN, x, y);
        TestSupport.touch(picture(), MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** A finger goes down at the first point and moves on through the others, five moves a side. */
    private void trace(float... xy) {
        TestSupport.touch(picture(), MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            for (int step = 1; step <= 5; step++) {
                TestSupport.touch(picture(), MotionEvent.ACTION_MOVE, xy[i - 2] + (xy[i] - xy[i - 2]) * step / 5,
                        xy[i - 1] + (xy[i + 1] - xy[i - 1]) * step / 5);
            }
        }
    }

    private Dialog dialogOf(int buttonId) {
        click(buttonId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Job 4: an eraser stroke clears the pixels under it; undo and redo; undo with no history. */
    @Test
    public void eraseUndoRedo() {
        open();
        Bitmap edited = shown(picture());
        click(R.id.undobtn);
        assertEquals("Can't undobtn more", ShadowToast.getTextOfLatestToast());

        click(R.id.Viewbtn_erase);
        TestSupport.drag(picture(), 50, 350, 150, 350, 10);
        assertEquals(0, Color.alpha(edited.getPixel(100, 100)));
        assertEquals(PHOTO, edited.getPixel(100, 20));

        click(R.id.undobtn);
        assertEquals(PHOTO, edited.getPixel(100, 100));
        click(R.id.ViewRedoImg);
        assertEquals(0, Color.alpha(edited.getPixel(100, 100)));
    }

    /**
     * Job 4: history keeps the last ten strokes; an older one is painted into the picture for good,
     * so ten undos bring back all but the first stroke and the eleventh toasts.
     */
    @Test
    public void historyKeepsTenStrokes() {
        open();
        ((SeekBar) activity.findViewById(R.id.SeekBar)).setProgress(0);
        click(R.id.Viewbtn_erase);
        Bitmap edited = shown(picture());
        for (int i = 0; i < 11; i++) {
            int x = 25 + (i % 4) * 50;
            int y = 275 + (i / 4) * 60;
            TestSupport.drag(picture(), x - 5, y, x + 5, y, 5);
        }
        for (int i = 0; i < 10; i++) {
            click(R.id.undobtn);
        }
        assertEquals(0, Color.alpha(edited.getPixel(25, 25)));
        assertEquals(PHOTO, edited.getPixel(75, 25));
        assertEquals(PHOTO, edited.getPixel(125, 145));
        click(R.id.undobtn);
        assertEquals("Can't undobtn more", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Job 4 with the fill tools, whose taps land 66 px above the finger: a flood fill clears its
     * region edge to edge, the tolerance bar redoes it wider, and undoing a later stroke keeps it; a
     * tap on the picture's right edge fills nothing.
     */
    @Test
    public void floodFillToleranceAndUndo() {
        Bitmap photo = TestSupport.solid(200, 200, PHOTO);
        Paint red40 = new Paint();
        red40.setColor(0xFF5B6699);
        new Canvas(photo).drawRect(100, 0, 200, 200, red40);
        open(photo);
        Bitmap edited = shown(picture());
        click(R.id.Viewbtn_erase);
        activity.mode = 3;
        tap(200, 116);
        activity.mode = 4;
        tap(200, 116);
        assertEquals(PHOTO, edited.getPixel(50, 50));

        tap(50, 116);
        assertEquals(0, edited.getPixel(0, 100));
        assertEquals(0xFF5B6699, edited.getPixel(150, 100));
        SeekBar bar = (SeekBar) activity.findViewById(R.id.SeekBar);
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(0, edited.getPixel(0, 100));
        assertEquals(0, edited.getPixel(199, 100));

        click(R.id.Viewbtn_erase);
        TestSupport.drag(picture(), 20, 300, 60, 300, 5);
        click(R.id.undobtn);
        assertEquals(0, edited.getPixel(50, 100));
        click(R.id.undobtn);
        assertEquals(PHOTO, edited.getPixel(50, 100));
        assertEquals(0xFF5B6699, edited.getPixel(150, 100));
    }

    /**
     * Job 4 with the restore brush (mode 2) and the outline cut (mode 7): undoing a later stroke
     * replays each as it was drawn, and a trace that a second finger cancelled is not cut.
     */
    @Test
    public void restoreAndOutlineCutSurviveUndo() {
        open();
        Bitmap edited = shown(picture());
        click(R.id.Viewbtn_erase);
        TestSupport.drag(picture(), 50, 350, 150, 350, 10);
        activity.mode = 2;
        TestSupport.drag(picture(), 50, 350, 150, 350, 10);
        assertEquals(PHOTO, edited.getPixel(100, 100));

        activity.mode = 7;
        trace(60, 310, 20, 310, 20, 270, 60, 270);
        TestSupport.send(picture(), MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 60, 270, 200, 300);
        TestSupport.send(picture(), MotionEvent.ACTION_POINTER_UP | (1 << 8), 60, 270, 200, 300);
        TestSupport.touch(picture(), MotionEvent.ACTION_UP, 60, 270);
        trace(180, 430, 80, 430, 80, 330, 180, 330, 180, 430);
        TestSupport.touch(picture(), MotionEvent.ACTION_UP, 180, 430);
        assertEquals(0, edited.getPixel(40, 40));
        assertEquals(PHOTO, edited.getPixel(100, 100));

        click(R.id.Viewbtn_erase);
        TestSupport.drag(picture(), 130, 410, 170, 410, 5);
        click(R.id.undobtn);
        assertEquals(0, edited.getPixel(40, 40));
        assertEquals(PHOTO, edited.getPixel(100, 100));
        assertEquals(PHOTO, edited.getPixel(150, 160));
    }

    /**
     * Job 5: the opacity bar shows and sets the picture's alpha; in zoom mode a drag moves and a
     * pinch scales the picture, and a later stroke lands on the bitmap pixels under the finger.
     */
    @Test
    public void opacityAndZoomThenEraseMapsThroughTheMatrix() {
        open();
        click(R.id.Viewbtn_opacity);
        SeekBar bar = (SeekBar) activity.findViewById(R.id.seeksize);
        assertEquals(255, bar.getProgress());
        bar.setProgress(102);
        assertEquals(0.4f, picture().getAlpha(), 0.01f);
        click(R.id.Viewbtn_opacity);
        assertEquals(102, bar.getProgress());

        click(R.id.Viewbtn_zoom);
        TestSupport.drag(picture(), 100, 100, 160, 140, 4);
        PointF shift = picture().getTransForm();
        assertEquals(60f, shift.x, 0.5f);
        assertEquals(40f, shift.y, 0.5f);
        pinch(picture(), 60, 40, 40, 80);
        assertEquals(2f, picture().getCurrentZoom(), 0.01f);
        assertEquals(60f, picture().getTransForm().x, 0.5f);

        click(R.id.Viewbtn_erase);
        Bitmap edited = shown(picture());
        // Finger x 100..180, y 390 is bitmap x 20..60, y 50 at zoom 2 and shift (60, 40).
        TestSupport.drag(picture(), 100, 390, 180, 390, 10);
        assertEquals(0, Color.alpha(edited.getPixel(40, 50)));
        assertEquals(PHOTO, edited.getPixel(85, 75));
        assertEquals(PHOTO, edited.getPixel(80, 100));
    }

    /** Job 6: the background dialog lists assets/background; the one picked shows in ImgBg. */
    @Test
    public void backgroundPicked() throws Exception {
        open();
        Dialog dialog = dialogOf(R.id.btn_back);
        GridView grid = (GridView) dialog.findViewById(R.id.gridView);
        assertEquals(Arrays.asList(activity.getAssets().list("background")), AppState.clothPaths);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("bg_green.png", grid.getAdapter().getItem(1));
        TestSupport.waitUntil(() -> grid.getChildCount() == 3
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.clothitems)).getDrawable() instanceof BitmapDrawable
                && shown(grid.getChildAt(1).findViewById(R.id.clothitems)).getPixel(5, 5) == 0xFF81C784);
        grid.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        ImageView bg = (ImageView) activity.findViewById(R.id.ImgBg);
        TestSupport.waitUntil(() -> bg.getDrawable() instanceof BitmapDrawable
                && shown(bg).getPixel(10, 10) == 0xFF81C784);
    }

    /** Job 7: a picked sticker shows over the picture and a drag moves it; after Next it is locked. */
    @Test
    public void stickerPlacedDraggedThenLocked() {
        open();
        Dialog dialog = dialogOf(R.id.stickers);
        GridView grid = (GridView) dialog.findViewById(R.id.gridView);
        assertEquals("circle_red.png", grid.getAdapter().getItem(0));
        grid.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        View stickers = activity.findViewById(R.id.stikerview);
        View frame = activity.findViewById(R.id.framelayout);
        assertEquals(0xFFE53935, TestSupport.render(stickers).getPixel(160, 235));

        TestSupport.drag(frame, 160, 235, 60, 100, 5);
        assertEquals(0xFFE53935, TestSupport.render(stickers).getPixel(60, 100));
        assertEquals(0, TestSupport.render(stickers).getPixel(160, 235));
        assertEquals(new PointF(0, 0), picture().getTransForm());

        click(R.id.nextbtn);
        ShadowDialog.getLatestDialog().dismiss();
        TestSupport.drag(frame, 60, 100, 160, 235, 5);
        assertEquals(0xFFE53935, TestSupport.render(stickers).getPixel(60, 100));
        assertEquals(100f, picture().getTransForm().x, 0.5f);
    }

    /**
     * Job 8: the main image opens the starter dialog; Face and Without face set the frame mode and
     * open the frame chooser for 555; the frame picked there shows in ImgOutfitBg, a cancel shows nothing.
     */
    @Test
    public void suitFrameChosen() throws Exception {
        open();
        ShadowActivity shadow = shadowOf(activity);
        ImageView outfit = (ImageView) activity.findViewById(R.id.ImgOutfitBg);
        Dialog dialog = dialogOf(R.id.sareephotosuit);
        dialog.findViewById(R.id.edit_withoutface).performClick();
        assertEquals("WithoutFace", AppState.frameMode);
        assertFalse(dialog.isShowing());
        shadow.getNextStartedActivityForResult();

        dialog = dialogOf(R.id.sareephotosuit);
        dialog.findViewById(R.id.edit_withface).performClick();
        assertEquals("Face", AppState.frameMode);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(555, started.requestCode);
        assertEquals(SareeFrameOnlineActivity.class.getName(), started.intent.getComponent().getClassName());

        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        Activity chooser = Robolectric.buildActivity(SareeFrameOnlineActivity.class, started.intent).setup().get();
        RecyclerView frames = chooser.findViewById(R.id.recyclerview);
        TestSupport.waitUntil(() -> frames.getChildCount() > 0);
        assertNotEquals(AppState.resultBitmap, shown(outfit));
        frames.getChildAt(0).performClick();
        shadow.receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        FrameChooserTest.assertSamePixels(AppState.resultBitmap, shown(outfit));
    }

    /**
     * Job 11: Next in the save dialog captures background, frame, photo and sticker into
     * AppState.bitmap and opens SaveActivity.
     */
    @Test
    public void saveDialogNextCapturesComposition() throws Exception {
        open();
        dialogOf(R.id.btn_back);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView)).performItemClick(null, 1, 1);
        ImageView bg = (ImageView) activity.findViewById(R.id.ImgBg);
        TestSupport.waitUntil(() -> bg.getDrawable() instanceof BitmapDrawable);
        dialogOf(R.id.stickers);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView)).performItemClick(null, 0, 0);

        Dialog dialog = dialogOf(R.id.nextbtn);
        dialog.findViewById(R.id.LinLayNext).performClick();
        assertFalse(dialog.isShowing());
        Bitmap capture = AppState.bitmap;
        assertEquals(320, capture.getWidth());
        assertEquals(PHOTO, capture.getPixel(10, 10));
        assertEquals(0xFFE53935, capture.getPixel(160, 235));
        assertEquals(0xFFC2185B, capture.getPixel(160, 300));
        assertEquals(0xFF81C784, capture.getPixel(5, 465));
        assertEquals(SaveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 11: Back opens the save dialog; Not now only closes it, Exit also closes the editor. */
    @Test
    public void saveDialogNotNowAndExit() {
        open();
        Dialog dialog = dialogOf(R.id.ViewBackImg);
        dialog.findViewById(R.id.LinLayNotNow).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        dialog = dialogOf(R.id.ViewBackImg);
        dialog.findViewById(R.id.LinLayExit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}
