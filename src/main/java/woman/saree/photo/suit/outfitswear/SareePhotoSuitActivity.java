/*
 * Runs a photo editing screen: the photo in AppState.bitmap is fitted to the display and drawn
 * into a mutable editBitmap, where touch gestures erase pixels, paint them back from the photo,
 * clear a connected or a global colour region, or keep only the inside of a traced outline.
 * onCreate calls initViews, which wires the buttons, seek bars and canvas touch listener and then
 * builds the working bitmaps through setupDisplay and initBitmaps. Each finished edit is appended
 * to three parallel history lists of paths, types and widths, which redrawPaths replays over
 * baseBitmap for undo and redo. Once the history is full, the oldest entry is baked into
 * baseBitmap. Dialogs pick a background or add stickers, and the save dialog captures the composed
 * frame into AppState.bitmap before starting SaveActivity, while interstitial, banner and native
 * ads load alongside.
 */
package woman.saree.photo.suit.outfitswear;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

import woman.saree.photo.suit.outfitswear.adapter.AppState;
import woman.saree.photo.suit.outfitswear.adapter.BackgroundGridAdapter;
import woman.saree.photo.suit.outfitswear.adapter.BrushImageView;
import woman.saree.photo.suit.outfitswear.adapter.StickerGridAdapter;
import woman.saree.photo.suit.outfitswear.adapter.TouchImageView;
import woman.saree.photo.suit.outfitswear.sticckerpack.DrawableSticker;
import woman.saree.photo.suit.outfitswear.sticckerpack.StickerView;

/**
 * Most state is held in package-private fields shared by the anonymous listeners and the helper
 * methods, so the touch listener, seek bars and history code all read and write the same mode,
 * counters and bitmaps.
 */
public class SareePhotoSuitActivity extends AppCompatActivity {

    ImageView mainImageView;
    FrameLayout canvasFrame;
    ImageView undoButton;
    ImageView redoButton;
    ImageView backImageView;
    ImageView floatButton;
    ImageView eraseButton;
    ImageView opacityButton;
    ImageView zoomButton;
    ImageView backButton;
    ImageView backgroundButton;
    ImageView stickersButton;
    ImageView nextButton;
    LinearLayout floatLayout;
    LinearLayout opacityLayOut;
    LinearLayout eraseLayout;
    View brushLayout;
    BrushImageView brushView;
    SeekBar brushSeekBar = null;
    SeekBar sizeSeekBar;
    ImageView outfitBgView;
    View opacityLayout;
    ImageView bgImageView;
    /**
     * While true, the touch listener sends every event to canvasView for pan and zoom and none
     * edits the bitmap; enablePanMode sets it and resetMode clears it.
     */
    public boolean panMode = false;
    /**
     * Last sticker image loaded from assets; it is null when that asset could not be opened.
     */
    private Bitmap stickerBitmap;

    /**
     * Photo taken from AppState.bitmap at start; fitBitmapToCanvas scales it down, or hands back
     * this same object when it is already no larger than the fit size.
     */
    Bitmap sourceBitmap;
    /**
     * Mutable starting image for every replay: redrawPaths draws it first, and commitFirstStroke
     * bakes the oldest history entry into it when the history is full.
     */
    Bitmap baseBitmap;
    /**
     * Bitmap shown by canvasView and drawn on through editCanvas; it holds baseBitmap with the
     * history replayed on it, plus whatever the live stroke has drawn.
     */
    Bitmap editBitmap;
    /**
     * Screen-fitted photo, used as the colour source of the restore brush shader and as the photo
     * under the green overlay in mode 2.
     */
    Bitmap scaledBitmap;
    Point screenSize;
    /**
     * strokes, strokeTypes and strokeWidths are parallel: index i in each describes the same edit,
     * so every add or remove touches all three together or replay would read mismatched entries.
     */
    Vector<Integer> strokeWidths = new Vector<Integer>();
    /**
     * Entry types: 1 erase line, 2 restore line, 6 fill whose pixels are kept in fillPoints, 7
     * outline cut.
     */
    Vector<Integer> strokeTypes = new Vector<Integer>();
    ArrayList<Path> strokes = new ArrayList<Path>();
    /**
     * The redo lists mirror the three history lists; undo moves an entry's three parts here and
     * redo moves them back, so their indexes stay aligned too.
     */
    Vector<Integer> redoWidths = new Vector<Integer>();
    Vector<Integer> redoTypes = new Vector<Integer>();
    ArrayList<Path> redoStrokes = new ArrayList<Path>();
    /**
     * Cleared together with the redo lists and with the whole history.
     */
    ArrayList<Vector<Point>> pointHistory = new ArrayList<Vector<Point>>();
    /**
     * Pixels cleared by the fill in progress; replaceColor and floodFill append to it, and
     * saveStrokeToHistory hands the vector to fillPoints and starts a fresh one.
     */
    Vector<Point> filledPoints;
    /** The pixels each fill entry cleared, by the entry's Path in strokes. */
    HashMap<Path, Vector<Point>> fillPoints = new HashMap<Path, Vector<Point>>();

    /**
     * Picks a 10 px blur mask for live brush and outline edges instead of a 1 px one.
     */
    public boolean blurEnabled = false;
    /**
     * Path of the stroke being drawn, in bitmap coordinates; saving it makes it a history entry
     * and puts a new Path here, so later lineTo calls never change a saved entry.
     */
    Path currentPath;
    Canvas editCanvas;

    /**
     * Brush diameter in screen pixels; the seek bar maps progress p to p + 20, so the default 70
     * matches progress 50.
     */
    float brushSize = 70.0f;
    /**
     * Brush diameter in bitmap pixels, fixed at stroke start as brushSize / zoom; brushSize 70 at
     * zoom 2 gives 35 bitmap pixels, the width of the on-screen circle.
     */
    int strokeWidth;
    int screenWidth, screenHeight;
    /**
     * Editing mode read by the touch listener: 1 erase, 2 restore from the photo, 3 global colour
     * clear, 4 flood fill, 7 outline cut.
     */
    int mode = 1;
    /**
     * Seed pixel of the last fill in bitmap coordinates, kept so a tolerance change can run the
     * fill again from the same spot.
     */
    int fillX;
    int fillY;
    /**
     * Bitmap point where a mode 7 outline trace began.
     */
    int startX;
    int startY;
    /**
     * 0 idle, 1 stroke or tap in progress, 5 pan gesture; undo and redo do nothing unless it is 0.
     */
    int touchState = 0;
    /**
     * Move events counted for the current stroke, capped at pressThreshold; reaching 20 sets
     * strokeReady, after which a second finger no longer switches to pan and cancels the stroke.
     */
    int pressCount;
    int pressThreshold = 20;
    /**
     * Vertical gap in screen pixels between finger and drawing point for strokes: a touch at y 700
     * is treated as y 450 before the zoom and pan are undone, and brushView gets the same 250
     * through brushYOffset.
     */
    int touchOffset = 250;
    /**
     * Largest per-channel RGB difference, 0 to 255, at which colorsSimilar still calls two colours
     * alike.
     */
    int tolerance = 50;
    /**
     * Number of history entries kept; at this count the oldest is baked into baseBitmap and can no
     * longer be undone.
     */
    int historyLimit = 10;
    /**
     * Fit box for the photo, set to the display size by setupDisplay.
     */
    int canvasWidth;
    int canvasHeight;
    /**
     * Display density truncated to an int, so 2.625 becomes 2; it feeds touchOffsetY.
     */
    int density;
    /**
     * Set when fitBitmapToCanvas made a scaled copy rather than returning sourceBitmap.
     */
    boolean bitmapScaled;
    /**
     * When true, initBitmaps first tries to start from the saved BITMAP_EDITED file instead of the
     * fitted photo.
     */
    boolean hasEdited;
    boolean strokeReady;
    /**
     * Set once a stroke point lands inside the bitmap; a stroke that never does is not applied or
     * saved on release.
     */
    boolean strokeMoved;
    /**
     * Tells runFillAsync to drop the last fill and flood again, as after a tolerance change.
     */
    boolean needsRecompute;
    /**
     * True while the last fill may still be redone with a new tolerance; undo, redo, each new fill
     * attempt and a transparent seed clear it.
     */
    boolean fillPending;
    /**
     * Last move position in screen coordinates.
     */
    float  touchX = 0;
    float  touchY = 0;
    TouchImageView canvasView;
    /**
     * Passed to brushView as its offset, the same 250 px that strokes use as touchOffset.
     */
    private int brushYOffset = 250;
    /**
     * Finger-to-point gap for fill taps, density * 66 pixels, so 198 at density 3; strokes use
     * touchOffset instead.
     */
    public float touchOffsetY;
    /**
     * File names listed from the sticker and background asset folders in onCreate; each stays null
     * if its listing failed.
     */
    String[] stickerAssets;
    String[] backgroundAssets;
    /**
     * Progress dialog built by onCreateDialog and dismissed when a fill finishes.
     */
    ProgressDialog fillDialog;
    /**
     * Shown in onCreate and dismissed by the interstitial listener once that ad loads or fails.
     */
    ProgressDialog loadingDialog;
    StickerView stickerView;
    Context context;
    ArrayList<View> views;
    GridView gridView;
    /**
     * adLoaded says whether a native ad is ready, and isAppInstallAd tells showSaveDialog which of
     * appInstallAd and contentAd to render; the most recent successful load decides.
     */
    private boolean adLoaded;
    private boolean isAppInstallAd;
    private NativeAppInstallAd appInstallAd;
    private NativeContentAd contentAd;
    private AdView adView;
    InterstitialAd interstitialAd;
    /**
     * Text read from resources in onCreate.
     */
    public String saveName;

    /**
     * Looks up every view, attaches the click, seek bar and touch listeners, then sets up the
     * display and bitmaps. AppState.bitmap must already hold the photo, and setupDisplay must run
     * before initBitmaps because fitBitmapToCanvas sizes the photo by the canvasWidth and
     * canvasHeight it sets.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        currentPath = new Path();
        filledPoints = new Vector<Point>();
        mainImageView = (ImageView) findViewById(R.id.sareephotosuit);
        undoButton = (ImageView) findViewById(R.id.undobtn);
        backImageView = (ImageView) findViewById(R.id.ViewBackImg);
        redoButton =  (ImageView)findViewById(R.id.ViewRedoImg);
        opacityLayout =  findViewById(R.id.LinLayOpacity);
        brushSeekBar = (SeekBar) findViewById(R.id.SeekBar);
        canvasFrame = (FrameLayout) findViewById(R.id.framelayout);
        brushView = (BrushImageView) findViewById(R.id.brushImg);
        outfitBgView = (ImageView) findViewById(R.id.ImgOutfitBg);
        outfitBgView.setImageResource(R.drawable.sareesuitt);
        brushLayout = findViewById(R.id.LinLayBrush);
        floatLayout = (LinearLayout) findViewById(R.id.LinlayFloat);
        sizeSeekBar = (SeekBar) findViewById(R.id.seeksize);
        bgImageView =  (ImageView)findViewById(R.id.ImgBg);
        stickersButton = (ImageView) findViewById(R.id.stickers);
        nextButton = (ImageView) findViewById(R.id.nextbtn);
        canvasView = (TouchImageView) findViewById(R.id.ViewTouch);
        brushView.setVisibility(View.INVISIBLE);
        opacityLayOut = (LinearLayout) findViewById(R.id.linlayOpacityLayOut);
        eraseLayout = (LinearLayout) findViewById(R.id.linlayEraseLayout);
        eraseButton = (ImageView) findViewById(R.id.Viewbtn_erase);
        opacityButton = (ImageView) findViewById(R.id.Viewbtn_opacity);
        zoomButton = (ImageView) findViewById(R.id.Viewbtn_zoom);
        backButton = (ImageView) findViewById(R.id.btn_back);
        floatButton = (ImageView) findViewById(R.id.Viewbtn_float);
        // Shows the brush marker and its controls, hides the other tools and returns to mode 1
        // drawing through resetMode, which also turns pan off.
        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                opacityLayout.setVisibility(View.VISIBLE);
                opacityLayOut.setVisibility(View.VISIBLE);
                brushView.setVisibility(View.VISIBLE);
                brushLayout.setVisibility(View.GONE);
                zoomButton.setVisibility(View.INVISIBLE);
                opacityButton.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                stickersButton.setVisibility(View.INVISIBLE);
                eraseLayout.setVisibility(View.GONE);
                resetMode();
                // AppState.defaultValue counts these clicks; at 4 with an interstitial ready the
                // ad shows and the count is set to 1, then incremented to 2, so two clicks pass
                // before the next show. With no ad loaded the count keeps climbing and every later
                // click tries again.
                if (AppState.defaultValue >= 4) {

                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        AppState.defaultValue = 1;
                    }

                }
                AppState.defaultValue++;
            }
        });
        // Toggles the floating toolbar and its tool buttons between visible and invisible
        // together.
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (floatLayout.getVisibility() == View.VISIBLE) {
                    floatLayout.setVisibility(View.INVISIBLE);
                    eraseButton.setVisibility(View.INVISIBLE);
                    opacityButton.setVisibility(View.INVISIBLE);
                    zoomButton.setVisibility(View.INVISIBLE);
                    backButton.setVisibility(View.INVISIBLE);
                    stickersButton.setVisibility(View.INVISIBLE);
                } else {
                    floatLayout.setVisibility(View.VISIBLE);
                    eraseButton.setVisibility(View.VISIBLE);
                    opacityButton.setVisibility(View.VISIBLE);
                    zoomButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    stickersButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Enters pan mode and turns sizeSeekBar into an opacity control for the edited image,
        // range 0 to 255.
        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                enablePanMode();
                opacityLayout.setVisibility(View.GONE);
                opacityLayOut.setVisibility(View.GONE);
                brushView.setVisibility(View.INVISIBLE);
                brushLayout.setVisibility(View.VISIBLE);
                eraseLayout.setVisibility(View.VISIBLE);
                zoomButton.setVisibility(View.INVISIBLE);
                eraseButton.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                stickersButton.setVisibility(View.INVISIBLE);
                sizeSeekBar.setProgress(AppState.alpha);
                sizeSeekBar.setMax(255);
                sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                        // Progress 128 gives a view alpha of about 0.5; the value is kept in
                        // AppState.alpha so the bar starts from it next time.
                        AppState.alpha = i;
                        canvasView.setAlpha(i / 255.0f);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        });
        // Hides the tool buttons and enters pan mode, so one- and two-finger gestures move and
        // zoom the image instead of editing it.
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                opacityLayOut.setVisibility(View.GONE);
                eraseButton.setVisibility(View.INVISIBLE);
                opacityButton.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                eraseLayout.setVisibility(View.INVISIBLE);
                stickersButton.setVisibility(View.INVISIBLE);
                opacityLayout.setVisibility(View.GONE);
                brushView.setVisibility(View.INVISIBLE);
                enablePanMode();
            }
        });
        // Hides the other tools, enters pan mode and opens the background picker.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                brushView.setVisibility(View.INVISIBLE);
                opacityLayOut.setVisibility(View.INVISIBLE);
                eraseLayout.setVisibility(View.GONE);
                zoomButton.setVisibility(View.INVISIBLE);
                opacityButton.setVisibility(View.INVISIBLE);
                eraseButton.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.VISIBLE);
                stickersButton.setVisibility(View.INVISIBLE);
                enablePanMode();
                showBackgroundDialog();
            }
        });
        // Hides the other tools, enters pan mode and opens the sticker picker.
        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                brushView.setVisibility(View.INVISIBLE);
                opacityLayOut.setVisibility(View.INVISIBLE);
                eraseLayout.setVisibility(View.GONE);
                zoomButton.setVisibility(View.INVISIBLE);
                opacityButton.setVisibility(View.INVISIBLE);
                eraseButton.setVisibility(View.INVISIBLE);
                backButton.setVisibility(View.INVISIBLE);
                stickersButton.setVisibility(View.VISIBLE);
                enablePanMode();
                showStickerDialog();
            }
        });
        // A tap on this image opens the starter dialog, which leads to another screen whose result
        // replaces the outfit image.
        mainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewCustomDialog) {
                showStarterDialog();
            }
        });


        // The bar holds brushSize minus 20, so progress 0 gives the smallest brush of 20 screen
        // pixels.
        brushSeekBar.setProgress((int) (brushSize - 20.0f));
        // This bar serves as both brush size and fill tolerance: every change sets brushSize, and
        // in modes 3 and 4 releasing it also copies the progress into tolerance.
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                SareePhotoSuitActivity.this.brushSize = i + 20.0f;
                SareePhotoSuitActivity.this.updateBrushSize();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (SareePhotoSuitActivity.this.mode == 3 || SareePhotoSuitActivity.this.mode == 4) {
                    SareePhotoSuitActivity.this.tolerance = seekBar.getProgress();
                    // Without a pending fill there is nothing to redo with the new tolerance.
                    if (!SareePhotoSuitActivity.this.fillPending) {
                        return;
                    }
                    // Mode 4 drops the last fill and floods again from fillX, fillY; mode 3 runs a
                    // global replace on the colour now found at that seed.
                    if (SareePhotoSuitActivity.this.mode == 4) {
                        SareePhotoSuitActivity.this.needsRecompute = true;
                        SareePhotoSuitActivity.this.runFillAsync();
                    } else if (SareePhotoSuitActivity.this.mode == 3) {
                        SareePhotoSuitActivity.this.replaceColor(SareePhotoSuitActivity.this.editBitmap, SareePhotoSuitActivity.this.editBitmap.getPixel(SareePhotoSuitActivity.this.fillX, SareePhotoSuitActivity.this.fillY), Color.TRANSPARENT);
                    }
                }
            }
        });
        canvasView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // Pan/zoom takes the gesture in pan mode, or when more than one finger is down
                // before the stroke has collected pressThreshold points. A stroke already begun in
                // mode 1 or 2 was drawn straight into editBitmap, so it is discarded by replaying
                // history and resetting currentPath; a mode 7 trace only resets currentPath.
                if (SareePhotoSuitActivity.this.panMode || (motionEvent.getPointerCount() != 1 && !SareePhotoSuitActivity.this.strokeReady)) {
                    if (SareePhotoSuitActivity.this.pressCount > 0) {
                        if (SareePhotoSuitActivity.this.mode == 1 || SareePhotoSuitActivity.this.mode == 2) {
                            SareePhotoSuitActivity.this.redrawPaths(false);
                            SareePhotoSuitActivity.this.currentPath.reset();
                            SareePhotoSuitActivity.this.canvasView.invalidate();
                        } else if (SareePhotoSuitActivity.this.mode == 7) {
                            SareePhotoSuitActivity.this.currentPath.reset();
                            SareePhotoSuitActivity.this.brushView.invalidate();
                        }
                        SareePhotoSuitActivity.this.pressCount = 0;
                    }
                    SareePhotoSuitActivity.this.canvasView.onTouchEvent(motionEvent);
                    SareePhotoSuitActivity.this.canvasView.invalidate();
                    SareePhotoSuitActivity.this.touchState = 5;
                } else if (action == MotionEvent.ACTION_DOWN) {
                    SareePhotoSuitActivity.this.strokeMoved = false;
                    SareePhotoSuitActivity.this.canvasView.onTouchEvent(motionEvent);
                    SareePhotoSuitActivity.this.touchState = 1;
                    SareePhotoSuitActivity.this.pressCount = 0;
                    SareePhotoSuitActivity.this.strokeReady = false;
                    if (SareePhotoSuitActivity.this.mode == 1 || SareePhotoSuitActivity.this.mode == 2 || SareePhotoSuitActivity.this.mode == 7) {
                        SareePhotoSuitActivity.this.startStroke(motionEvent.getX(), motionEvent.getY());
                        SareePhotoSuitActivity.this.updateBrushPosition(motionEvent.getX(), motionEvent.getY());
                    }
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (SareePhotoSuitActivity.this.touchState == 1) {
                        SareePhotoSuitActivity.this.touchX = motionEvent.getX();
                        SareePhotoSuitActivity.this.touchY = motionEvent.getY();
                        SareePhotoSuitActivity.this.updateBrushPosition(SareePhotoSuitActivity.this.touchX, SareePhotoSuitActivity.this.touchY);
                        // Modes 1 and 2 repaint the growing path on every move; mode 7 only
                        // collects points and is applied on release.
                        if (SareePhotoSuitActivity.this.mode == 1 || SareePhotoSuitActivity.this.mode == 2 || SareePhotoSuitActivity.this.mode == 7) {
                            SareePhotoSuitActivity.this.addLinePoint(SareePhotoSuitActivity.this.editBitmap, SareePhotoSuitActivity.this.touchX, SareePhotoSuitActivity.this.touchY);
                            if (SareePhotoSuitActivity.this.mode != 7) {
                                SareePhotoSuitActivity.this.drawBrushStroke();
                            }
                        }
                    }
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    if (SareePhotoSuitActivity.this.touchState == 1) {
                        // Fill modes act on release at the tap point; mode 4 always starts with
                        // tolerance 25, while mode 3 keeps the current tolerance.
                        if (SareePhotoSuitActivity.this.mode == 4) {
                            SareePhotoSuitActivity.this.tolerance = 25;
                            SareePhotoSuitActivity.this.beginFill(motionEvent.getX(), motionEvent.getY());
                        } else if (SareePhotoSuitActivity.this.mode == 3) {
                            SareePhotoSuitActivity.this.fillAtPoint(motionEvent.getX(), motionEvent.getY());
                        } else if ((SareePhotoSuitActivity.this.mode == 1 || SareePhotoSuitActivity.this.mode == 2 || SareePhotoSuitActivity.this.mode == 7) && SareePhotoSuitActivity.this.pressCount > 0) {
                            if (SareePhotoSuitActivity.this.mode == 7 && SareePhotoSuitActivity.this.strokeMoved) {
                                SareePhotoSuitActivity.this.drawEraseStroke();
                            }
                            if (SareePhotoSuitActivity.this.strokeMoved) {
                                SareePhotoSuitActivity.this.saveStrokeToHistory();
                            }
                        }
                    }
                    SareePhotoSuitActivity.this.strokeReady = false;
                    SareePhotoSuitActivity.this.pressCount = 0;
                    SareePhotoSuitActivity.this.touchState = 0;
                }
                // Lifting a finger always returns to idle, which also ends the pan state 5 set by
                // the first branch, so undo and redo work after a pan.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    SareePhotoSuitActivity.this.touchState = 0;
                }
                SareePhotoSuitActivity.this.canvasView.invalidate();
                // Every event is consumed, so canvasView receives touches only through the calls
                // above.
                return true;
            }
        });
        // With hasEdited true, initBitmaps tries the saved BITMAP_EDITED file first; editCanvas
        // stays null until initBitmaps builds it.
        hasEdited = true;
        editCanvas = null;
        setupDisplay();
        sourceBitmap = AppState.bitmap;
        initBitmaps();
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                undo();
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                redo();
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                onBackPressed();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                floatLayout.setVisibility(View.GONE);
                stickerView.setLocked(true);
                showSaveDialog();
            }
        });
    }
    /**
     * Removes the newest history entry when it is a fill, before that fill is computed again with
     * a new tolerance. It needs at least one entry, since an empty history gives index -1.
     */
    public void dropTemporaryStroke() {
        int strokeCount = this.strokes.size() - 1;
        if (this.strokeTypes.get(strokeCount).intValue() == 6) {
            this.strokes.remove(strokeCount);
            this.strokeTypes.remove(strokeCount);
            this.strokeWidths.remove(strokeCount);
        }
    }


    /**
     * Moves the newest entry's path, type and width to the redo lists and rebuilds editBitmap from
     * baseBitmap and the remaining entries. It acts only while no touch is active and clears
     * fillPending, so a later tolerance change cannot rerun an undone fill; a fill's pixel list
     * stays in fillPoints, so redo can replay it.
     */
    public void undo() {
        if (this.touchState == 0) {
            this.fillPending = false;
            int strokeCount = this.strokes.size();
            if (strokeCount != 0) {
                int lastIndex = strokeCount - 1;
                this.redoStrokes.add(this.strokes.remove(lastIndex));
                this.redoTypes.add(this.strokeTypes.remove(lastIndex));
                this.redoWidths.add(this.strokeWidths.remove(lastIndex));
                redrawPaths(false);
                return;
            }
            Toast.makeText(getApplicationContext(), "Can't undobtn more", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reverse of undo: the newest redo entry goes back onto the history and everything is
     * replayed; starting a new stroke clears the redo lists.
     */
    public void redo() {
        if (this.touchState == 0) {
            this.fillPending = false;
            int strokeCount = this.redoStrokes.size();
            if (strokeCount != 0) {
                int lastIndex = strokeCount - 1;
                this.strokes.add(this.redoStrokes.remove(lastIndex));
                this.strokeTypes.add(this.redoTypes.remove(lastIndex));
                this.strokeWidths.add(this.redoWidths.remove(lastIndex));
                redrawPaths(false);
                return;
            }
            Toast.makeText(getApplicationContext(), "Can't redoBtn more", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Lists the background assets in a grid inside a dialog with a transparent window background;
     * the chosen one is loaded into bgImageView from the app's assets through the image loader.
     */
    public void showBackgroundDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.stiker_dialog, null);
        gridView = (GridView) dialoglayout.findViewById(R.id.gridView);
        ArrayList<String> backgroundAssetList = new ArrayList<>(Arrays.asList(backgroundAssets));
        gridView.setAdapter(new BackgroundGridAdapter(this, backgroundAssetList));
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(dialoglayout);
        builder1.setCancelable(true);
        final AlertDialog dialog = builder1.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The name comes from AppState.clothPaths at the clicked position, so clicking
                // position p reads element p of that list.
                String backgroundPath = AppState.clothPaths.get(position);
                ImageLoader.getInstance().displayImage("assets://background/" + backgroundPath, bgImageView);
                dialog.dismiss();
            }
        });
        canvasView.invalidate();
    }

    public void showStickerDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.stiker_dialog, null);
        gridView = (GridView) dialoglayout.findViewById(R.id.gridView);
        ArrayList<String> stickerAssetList = new ArrayList<>(Arrays.asList(stickerAssets));
        gridView.setAdapter(new StickerGridAdapter(this, stickerAssetList));
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(dialoglayout);
        builder1.setCancelable(true);
        final AlertDialog dialog = builder1.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen name is kept in AppState.pendingPath as well as used here.
                AppState.pendingPath = stickerAssets[position];
                // A null or empty name adds nothing and leaves the dialog open.
                if (AppState.pendingPath != null && AppState.pendingPath.length() > 0) {
                    // loadAssetBitmap gives null when the asset cannot be opened, and the drawable
                    // then wraps null.
                    stickerBitmap = loadAssetBitmap(getApplicationContext(), "sticker/" + AppState.pendingPath);
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), stickerBitmap);
                    stickerView.addSticker(new DrawableSticker(drawable));
                    dialog.dismiss();
                }
            }
        });
        canvasView.invalidate();
    }

    /**
     * Builds the exit dialog with an optional native ad and three choices: capture and continue to
     * SaveActivity, stay on this screen, or close it.
     */
    public void showSaveDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.savedilog, null);
        LinearLayout linLayHomepage = (LinearLayout) dialoglayout.findViewById(R.id.LinLayNext);
        LinearLayout linLayExit = (LinearLayout) dialoglayout.findViewById(R.id.LinLayNotNow);
        LinearLayout linLayCancle = (LinearLayout) dialoglayout.findViewById(R.id.LinLayExit);
        LinearLayout adLayOut = (LinearLayout) dialoglayout.findViewById(R.id.ad_container);
        // Any failure while rendering the ad is swallowed, so the dialog still opens without it.
        try {
            if (adLoaded == true) {
                NativeAdView adView;
                // A new ad view is inflated for each dialog and filled from the stored ad of the
                // kind that loaded.
                if (isAppInstallAd) {
                    adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_popup_dialog, null);
                    populateAppInstallAd(appInstallAd, (NativeAppInstallAdView) adView);
                } else {
                    adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_content_ads_dialog, null);
                    populateContentAd(contentAd, (NativeContentAdView) adView);
                }
                adLayOut.removeAllViews();
                adLayOut.addView(adView);
            }
        } catch (Exception e) {

        }
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(dialoglayout);
        builder1.setCancelable(true);
        final AlertDialog dialog = builder1.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        // Continue: captures the frame's drawing cache into a new bitmap, stores it in
        // AppState.bitmap for SaveActivity, starts that screen and shows an interstitial if one is
        // ready.
        linLayHomepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                dialog.dismiss();
                brushView.setVisibility(View.GONE);
                canvasFrame.setDrawingCacheEnabled(true);
                // The bitmap is made while the cache is enabled, since turning the cache off
                // discards it.
                Bitmap bitmap = Bitmap.createBitmap(canvasFrame.getDrawingCache());
                canvasFrame.setDrawingCacheEnabled(false);
                AppState.bitmap = bitmap;

                Intent intent = new Intent(getApplicationContext(), SaveActivity.class);
                startActivity(intent);
                try {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {

                }
            }
        });

        linLayExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                dialog.dismiss();
            }
        });

        // Closes this screen.
        linLayCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Requests one native ad that may come back as either an app-install or a content ad; each
     * listener fills a view at once and records which kind arrived, and showSaveDialog later
     * renders the stored ad into a new view. Video ads start muted.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.bignative));
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd unifiedNativeAd) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_popup_dialog, null);
                populateAppInstallAd(unifiedNativeAd, adView);
                adLoaded = true;
                isAppInstallAd = true;
                appInstallAd = unifiedNativeAd;
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd unifiedNativeAd) {
                NativeContentAdView adView = (NativeContentAdView)getLayoutInflater().inflate(R.layout.native_content_ads_dialog, null);
                populateContentAd(unifiedNativeAd, adView);
                adLoaded = true;
                isAppInstallAd = false;
                contentAd = unifiedNativeAd;
            }
        });

        AdLoader adLoader = builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build()).build()).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure marks no ad ready, and showSaveDialog then leaves its ad area as
                // inflated.
                adLoaded = false;
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the ad view, fills headline, body, button and icon, and hides
     * the rating bar when the ad has no rating. setNativeAd comes last, once the asset views are
     * set.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));
        adView.setMediaView((MediaView) adView.findViewById(R.id.popup_appinstall_image_dialog));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        NativeAd.Image icon = nativeAppInstallAd.getIcon();
        ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * The same wiring for a content ad: the logo view is removed from layout when the ad has no
     * logo, and only the first of the ad's images is shown.
     */
    private void populateContentAd(NativeContentAd nativeContentAd, NativeContentAdView adView) {
        adView.findViewById(R.id.contentAdsImage_dialog);
        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle_dialog));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody_dialog));
        adView.setImageView(adView.findViewById(R.id.contentAdsImage_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.contentAction_dialog));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo_dialog));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);

        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        List<NativeAd.Image> images = nativeContentAd.getImages();
        // With no images the image view keeps whatever the layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());

        }
        adView.setNativeAd(nativeContentAd);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void setupDisplay() {
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        density = (int) getResources().getDisplayMetrics().density;
        touchOffsetY = density * 66;
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        canvasWidth = screenSize.x;
        canvasHeight = screenSize.y;
        updateBrushPosition(screenSize.x / 2, screenSize.y / 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.baseBitmap != null) {
            this.baseBitmap.recycle();
            this.baseBitmap = null;
        }
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }
        if (this.scaledBitmap != null) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }
        if (this.editBitmap != null) {
            this.editBitmap.recycle();
            this.editBitmap = null;
        }
    }

    /**
     * Moves the brush marker to a screen point with the 250 px offset and a radius of half
     * brushSize, so brushSize 70 draws a circle of radius 35.
     */
    public void updateBrushPosition(float x, float y) {
        brushView.offset = brushYOffset;
        brushView.centerX = x;
        brushView.centerY = y;
        brushView.radius = brushSize / 2.0f;
        brushView.invalidate();
    }

    /**
     * Maps a move point into bitmap coordinates and extends currentPath, counting moves toward
     * pressThreshold. With zoom 2, transform (-100, 50) and touch (300, 700), y first drops to
     * 450, then x = (300 + 100) / 2 = 200 and y = (450 - 50) / 2 = 200; the bitmap argument serves
     * only the bounds check.
     */
    private void addLinePoint(Bitmap bitmap, float x, float y) {
        if (this.pressCount < this.pressThreshold) {
            this.pressCount = (1 + this.pressCount);
            if (this.pressCount == this.pressThreshold) {
                this.strokeReady = true;
            }
        }
        float zoom = getZoom();
        float touchY = y - this.touchOffset;
        PointF transform = getTransform();
        int newX = (int) ((x - transform.x) / zoom);
        int newY = (int) ((touchY - transform.y) / zoom);
        // The stroke only counts once it has reached a point inside the bitmap
        if (!this.strokeMoved && newX > 0 && newX < bitmap.getWidth() && newY > 0 && newY < bitmap.getHeight()) {
            this.strokeMoved = true;
        }
        this.currentPath.lineTo(newX, newY);
    }

    /**
     * With silent false in mode 2 an overlay follows the replay: the result is copied, the photo
     * drawn, tinted with green at alpha 150 and the copy drawn back on top, so cleared areas show
     * the photo under green. Silent true skips that and the invalidate.
     */
    public void redrawPaths(boolean silent) {
        // CLEAR wipes every pixel, so nothing of the previous state survives into the replay.
        this.editCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        this.editCanvas.drawBitmap(this.baseBitmap, 0.0F, 0.0F, null);
        // Rebuilds editBitmap by clearing it, drawing baseBitmap, and replaying every history entry
        // by its type: a fill or outline cut as it was made, a brush stroke as a SRC line of its
        // stored width, transparent for the eraser and the photo's pixels for the restore brush.
        for (int i = 0; ; i++) {
            if (i >= this.strokes.size()) {
                if (!silent) {
                    if (mode == 2) {
                        // The copy is needed because editBitmap is about to be covered by the
                        // photo and the tint.
                        Bitmap bitmap = this.editBitmap.copy(editBitmap.getConfig(), false);
                        this.editCanvas.drawBitmap(this.scaledBitmap, 0.0F, 0.0F, null);
                        this.editCanvas.drawColor(Color.argb(150, 0, 255, 20));
                        this.editCanvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
                    }
                    this.canvasView.invalidate();
                }
                return;
            }
            // Fills and outline cuts are applied inside replayRegion; only brush entries fall
            // through to the line drawing below.
            if (replayRegion(this.editBitmap, this.editCanvas, i)) {
                continue;
            }
            int width = this.strokeWidths.get(i).intValue();
            Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // SRC writes the paint's pixels outright, so a transparent colour clears the line
            // instead of blending over it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            paint.setStrokeWidth(width);
            restorePaint(paint, i);
            this.editCanvas.drawPath(this.strokes.get(i), paint);
        }
    }

    /**
     * Resizes the marker only; the next stroke reads brushSize in startStroke.
     */
    public void updateBrushSize() {
        brushView.radius = brushSize / 2.0f;
        brushView.invalidate();
    }

    /**
     * Appends currentPath as a new entry typed by the mode, first baking and dropping the oldest
     * entry when 10 are held, so the history never exceeds historyLimit. Fill entries also
     * register their pixel list in fillPoints.
     */
    private void saveStrokeToHistory() {
        // commitFirstStroke must run before the removal, because it reads entry 0.
        if (this.strokes.size() >= this.historyLimit) {
            commitFirstStroke();
            this.strokes.remove(0);
            this.strokeTypes.remove(0);
            this.strokeWidths.remove(0);
        }
        this.strokes.size();
        if (this.mode == 1) {
            this.strokeTypes.add(Integer.valueOf(1));
        } else if (this.mode == 2) {
            this.strokeTypes.add(Integer.valueOf(2));
        } else if ((this.mode == 4) || (this.mode == 3)) {
            this.strokeTypes.add(Integer.valueOf(6));
            // The fill's pixels go with its entry, and the next fill collects its own.
            this.fillPoints.put(this.currentPath, this.filledPoints);
            this.filledPoints = new Vector<Point>();
        } else if (this.mode == 7) {
            this.strokeTypes.add(Integer.valueOf(7));
        }
        // Every entry gets a width, fills included, which keeps the three lists the same length.
        this.strokeWidths.add(Integer.valueOf(this.strokeWidth));
        this.strokes.add(this.currentPath);
        this.currentPath = new Path();
    }

    /**
     * Empties the redo lists and pointHistory.
     */
    public void clearRedoHistory() {
        this.pointHistory.clear();
        this.redoStrokes.clear();
        this.redoWidths.clear();
        this.redoTypes.clear();
    }

    /**
     * Opens currentPath at the touch point mapped into bitmap coordinates and fixes the stroke
     * width for the current zoom. Starting a stroke discards any redo entries, since they no
     * longer follow on from the history.
     */
    private void startStroke(float x, float y) {
        float zoom = getZoom();
        float touchY = y - this.touchOffset;
        if (this.redoStrokes.size() > 0) {
            clearRedoHistory();
        }
        PointF transform = getTransform();
        int newX = (int) ((x - transform.x) / zoom);
        int newY = (int) ((touchY - transform.y) / zoom);
        this.currentPath.moveTo(newX, newY);
        if (this.mode == 7) {
            this.startX = newX;
            this.startY = newY;
        }
        this.strokeWidth = (int) (this.brushSize / zoom);
    }

    /**
     * Redraws all of currentPath onto editBitmap on each move rather than only the newest segment.
     */
    private void drawBrushStroke() {
        Paint paint = new Paint();
        if (this.blurEnabled) {
            paint.setMaskFilter(new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL));
        } else {
            paint.setMaskFilter(new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL));
        }
        // Mode 1 clears along the path with transparent SRC. Mode 2 paints the photo back through
        // a shader of scaledBitmap with no local matrix, so bitmap point (x, y) takes
        // scaledBitmap's pixel (x, y); the shader supplies the colour, and white keeps the paint
        // opaque.
        if (this.mode == 1) {
            paint.setStrokeWidth(this.strokeWidth);
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else if (this.mode == 2) {
            paint.setStrokeWidth(this.strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setShader(new BitmapShader(this.scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            paint.setColor(Color.WHITE);
        }
        this.editCanvas.drawPath(this.currentPath, paint);
        this.canvasView.invalidate();
    }

    /**
     * Applies a mode 7 outline: editBitmap is cleared, the traced path is filled, and a saved copy
     * is drawn back with SRC_IN so only pixels inside the outline survive. Filling joins the
     * path's last point to its first, so an open trace still encloses an area.
     */
    private void drawEraseStroke() {
        // A mutable copy keeps the image, because editCanvas draws into editBitmap itself.
        Bitmap bitmap = this.editBitmap.copy(this.editBitmap.getConfig(), true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(this.editBitmap, 0.0F, 0.0F, null);
        this.editCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        if (this.blurEnabled) {
            paint.setMaskFilter(new BlurMaskFilter(10.0F, BlurMaskFilter.Blur.NORMAL));
        } else {
            paint.setMaskFilter(new BlurMaskFilter(1.0F, BlurMaskFilter.Blur.NORMAL));
        }
        paint.setAntiAlias(true);
        this.editCanvas.drawPath(this.currentPath, paint);
        // SRC_IN keeps the copy's pixels only where the filled path left coverage; the blur mask
        // on the path fill softens that edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        this.editCanvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        this.canvasView.invalidate();
    }

    /**
     * Bakes history entry 0 into baseBitmap as redrawPaths replays it. The loop body runs once,
     * for i = 0, and the caller removes the entry afterwards.
     */
    public void commitFirstStroke() {
        // Drawing on baseBitmap needs it mutable, which initBitmaps ensures by copying it with
        // isMutable true.
        Canvas canvas = new Canvas(this.baseBitmap);
        for (int i = 0; ; i++) {
            if (i >= 1) {
                return;
            }
            if (replayRegion(this.baseBitmap, canvas, i)) {
                continue;
            }
            // A brush entry is drawn exactly as redrawPaths draws it, with its stored width.
            int width = this.strokeWidths.get(i).intValue();
            Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            paint.setStrokeWidth(width);
            restorePaint(paint, i);
            canvas.drawPath(this.strokes.get(i), paint);
        }
    }

    /**
     * Replays history entry i onto bitmap through canvas when it is a fill (type 6), clearing the
     * pixels it cleared, or an outline cut (type 7), keeping only the inside of its path; answers
     * false for a brush stroke.
     */
    private boolean replayRegion(Bitmap bitmap, Canvas canvas, int i) {
        if (this.strokeTypes.get(i).intValue() == 6) {
            // Recorded pixel positions are written directly, so a fill replays as it was first
            // made, whatever the tolerance is now.
            for (Point point : this.fillPoints.get(this.strokes.get(i))) {
                bitmap.setPixel(point.x, point.y, Color.TRANSPARENT);
            }
            return true;
        } else if (this.strokeTypes.get(i).intValue() != 7) {
            return false;
        }
        // The copy is taken before the canvas is cleared, to serve as the source for SRC_IN.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), false);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The default paint fills the path opaque; only its coverage matters for SRC_IN.
        canvas.drawPath(this.strokes.get(i), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(copy, 0.0F, 0.0F, paint);
        return true;
    }

    /** A restore stroke (type 2) draws the photo's pixels through a shader, as drawBrushStroke does. */
    private void restorePaint(Paint paint, int i) {
        // Any other type keeps the caller's transparent SRC paint and so clears along the line.
        if (this.strokeTypes.get(i).intValue() == 2) {
            paint.setShader(new BitmapShader(this.scaledBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            paint.setColor(Color.WHITE);
        }
    }

    /**
     * Hands gestures to canvasView: pan is switched on in the view, and panMode makes the touch
     * listener forward every event there.
     */
    public void enablePanMode() {
        this.canvasView.setPan(true);
        this.panMode = true;
        this.canvasView.invalidate();
    }

    /**
     * Loads an interstitial for later shows; the loading dialog from onCreate is dismissed when
     * the request succeeds or fails.
     */
    public void loadInterstitial() {

        interstitialAd = new InterstitialAd(SareePhotoSuitActivity.this);
        interstitialAd.setAdUnitId(
                getResources().getString(R.string.interestial_add));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
                loadingDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadingDialog.dismiss();
            }

            @Override
            public void onAdOpened() {


            }
        });
    }

    /**
     * Scales sourceBitmap down to fit the canvas: a wider-than-tall photo fits the width, any
     * other fits the height. A 2000 by 1000 photo on a 1080 by 1920 canvas becomes 1080 by 540 at
     * scale 0.54; an 800 by 600 photo would need 1080 by 810, larger than itself, so sourceBitmap
     * is returned as it is.
     */
    public Bitmap fitBitmapToCanvas(boolean force) {
        float w = sourceBitmap.getWidth();
        float h = sourceBitmap.getHeight();
        float fitWidth = 0.0f;
        float fitHeight = 0.0f;
        if (w > h) {
            fitWidth = this.canvasWidth;
            fitHeight = (this.canvasWidth * h) / w;
        } else {
            fitHeight = this.canvasHeight;
            fitWidth = (this.canvasHeight * w) / h;
        }
        // Only scale down; a bitmap smaller than the canvas is used as it is
        if (fitWidth > w || fitHeight > h) {
            return this.sourceBitmap;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) fitWidth, (int) fitHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float scale = fitWidth / w;
        float moveY = (fitHeight - (h * scale)) / 2.0f;
        Matrix matrix = new Matrix();
        // preScale after postTranslate makes the scale apply to the photo first and the shift
        // after, so moveY is measured in output pixels.
        matrix.postTranslate(0.0f, moveY);
        matrix.preScale(scale, scale);
        Paint paint = new Paint();
        // Filtering smooths the downscaled pixels.
        paint.setFilterBitmap(true);
        canvas.drawBitmap(this.sourceBitmap, matrix, paint);
        this.bitmapScaled = true;
        return bitmap;
    }

    /**
     * Rebuilds every working bitmap: scaledBitmap from the photo, baseBitmap from the saved edit
     * when there is one or else a copy of scaledBitmap, and a blank editBitmap of the same size
     * with baseBitmap drawn in. History is wiped, since old paths and fill pixels refer to the
     * previous bitmaps, and the mode goes back to 1.
     */
    public void initBitmaps() {
        this.bitmapScaled = false;
        // Bitmaps from an earlier call are recycled before being replaced.
        if (this.scaledBitmap != null) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }
        if (this.editBitmap != null) {
            this.editBitmap.recycle();
            this.editBitmap = null;
        }
        this.editCanvas = null;
        this.scaledBitmap = fitBitmapToCanvas(true);
        Bitmap editedBitmap;
        if ((this.hasEdited) && ((editedBitmap = readEditedBitmap()) != null)) {
            // The decoded file is copied into a mutable ARGB_8888 bitmap, which commitFirstStroke
            // can draw on, and the decoded one is recycled.
            this.baseBitmap = editedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            editedBitmap.recycle();
        } else {
            this.baseBitmap = this.scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        // editBitmap is kept apart from baseBitmap so that every replay can start again from an
        // untouched base.
        this.editBitmap = Bitmap.createBitmap(this.baseBitmap.getWidth(), this.baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.editCanvas = new Canvas(this.editBitmap);
        this.editCanvas.drawBitmap(this.baseBitmap, 0.0F, 0.0F, null);
        this.canvasView.setImageBitmap(this.editBitmap);
        this.canvasView.invalidate();
        clearAllHistory();
        resetMode();
    }

    /**
     * Reads BITMAP_EDITED from the app's private files; a missing or unreadable file gives null,
     * and so can data that decodeStream cannot decode, in which case initBitmaps falls back to the
     * photo.
     */
    public Bitmap readEditedBitmap() {
        try {
            FileInputStream stream = openFileInput("BITMAP_EDITED");
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {

            e.printStackTrace();
            return null;
        }
    }


    /**
     * Clears every pixel in the bitmap whose colour is close to sourceColor, not only the
     * connected area, and appends each changed pixel to filledPoints for the history entry. The
     * scan runs column by column over the whole bitmap.
     */
    public void replaceColor(Bitmap targetBitmap, int sourceColor, int newColor) {
        int width = targetBitmap.getWidth();
        for (int x = 0; x < width; ++x) {
            int height = targetBitmap.getHeight();

            for (int y = 0; y < height; ++y) {
                // colorsSimilar never matches a fully transparent pixel, so pixels cleared earlier
                // are left alone and a transparent sourceColor changes nothing.
                if (this.colorsSimilar(targetBitmap.getPixel(x, y), sourceColor)) {
                    targetBitmap.setPixel(x, y, newColor);
                    this.filledPoints.add(new Point(x, y));
                }
            }
        }
        this.canvasView.invalidate();
    }

    /**
     * Shows the fill progress dialog and runs the fill 100 ms later through a Handler on the main
     * thread, so the dialog can be drawn before the fill holds that thread.
     */
    private void runFillAsync() {
        showDialog(0);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SareePhotoSuitActivity.this.needsRecompute) {
                    // The dropped fill's pixels come back, so the fill runs again from its seed.
                    SareePhotoSuitActivity.this.dropTemporaryStroke();
                    SareePhotoSuitActivity.this.redrawPaths(true);
                }
                SareePhotoSuitActivity.this.floodFill(SareePhotoSuitActivity.this.editBitmap, new Point(SareePhotoSuitActivity.this.fillX, SareePhotoSuitActivity.this.fillY), SareePhotoSuitActivity.this.editBitmap.getPixel(SareePhotoSuitActivity.this.fillX, SareePhotoSuitActivity.this.fillY), Color.TRANSPARENT);
                // floodFill clears fillPending for a transparent seed, and nothing is recorded
                // then.
                if (SareePhotoSuitActivity.this.fillPending) {
                    SareePhotoSuitActivity.this.saveStrokeToHistory();
                    SareePhotoSuitActivity.this.clearRedoHistory();
                }
                SareePhotoSuitActivity.this.dismissDialog(0);
                SareePhotoSuitActivity.this.fillDialog.dismiss();

                // 100 ms later the window's not-touchable flag is cleared, letting touches reach
                // the window again.
                new Handler().postDelayed(new ClearFlagRunnable(), 100L);
            }

            class ClearFlagRunnable implements Runnable {
                ClearFlagRunnable() {
                }

                @Override
                public void run() {
                    SareePhotoSuitActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            }
        }, 100L);
    }


    /**
     * Maps a mode 4 tap into the bitmap with touchOffsetY rather than the stroke offset; at
     * density 3, zoom 1 and no pan, a tap at y 800 seeds row 602. A tap outside the bitmap leaves
     * fillPending false and starts nothing; inside, the seed is stored and a fresh flood fill
     * starts.
     */
    private void beginFill(float x, float y) {
        this.fillPending = false;
        float zoom = getZoom();
        float touchY = y - this.touchOffsetY;
        PointF transform = getTransform();
        int newX = (int) ((x - transform.x) / zoom);
        int newY = (int) ((touchY - transform.y) / zoom);
        if (newX >= 0 && newX < this.editBitmap.getWidth() && newY >= 0 && newY < this.editBitmap.getHeight()) {
            this.fillPending = true;
            this.fillX = newX;
            this.fillY = newY;
            this.needsRecompute = false;
            runFillAsync();
        }
    }

    /**
     * Mode 3 tap: clears every pixel in the bitmap close in colour to the tapped one and records
     * the result as a fill entry. A transparent tap point, or a replace that changed nothing,
     * records nothing.
     */
    private void fillAtPoint(float x, float y) {
        this.fillPending = false;
        float zoom = getZoom();
        float touchY = y - this.touchOffsetY;
        PointF transform = getTransform();

        int newX = (int) ((x - transform.x) / zoom);
        int newY = (int) ((touchY - transform.y) / zoom);

        if (newX >= 0 && newX < this.editBitmap.getWidth() && newY >= 0 && newY < this.editBitmap.getHeight()) {
            if (this.editBitmap.getPixel(newX, newY) == Color.TRANSPARENT) {
                return;
            }
            this.fillX = newX;
            this.fillY = newY;
            replaceColor(this.editBitmap, this.editBitmap.getPixel(newX, newY), Color.TRANSPARENT);
            if (this.filledPoints.size() != 0) {
                this.fillPending = true;
                if (this.redoStrokes.size() > 0) {
                    clearRedoHistory();
                }
                saveStrokeToHistory();
            }
        }
    }




    // Scanline flood fill from startPoint, recording every pixel it replaces
    private void floodFill(Bitmap sourceBitmap, Point startPoint, int targetColor, int replacementColor) {
        // A transparent seed never matches in colorsSimilar, so there is nothing to fill and no
        // fill to record.
        if (targetColor == Color.TRANSPARENT) {
            fillPending = false;
            return;
        }

        // Points may be queued more than once; a point whose pixel was already cleared fails the
        // check below and is skipped. With the transparent replacement passed here, cleared pixels
        // never match again, so each pixel is filled once and the queue drains.
        Queue<Point> queue = new LinkedList<>();
        queue.add(startPoint);

        while (queue.size() > 0) {
            Point currentPoint = queue.poll();
            if (colorsSimilar(sourceBitmap.getPixel(currentPoint.x, currentPoint.y), targetColor)) {
                // leftPoint starts one pixel right of the popped point and walks right, while
                // currentPoint itself walks left; together they cover the matching run on this
                // row.
                Point leftPoint = new Point(currentPoint.x + 1, currentPoint.y);

                // Fill left of pixel
                while (currentPoint.x >= 0 && colorsSimilar(sourceBitmap.getPixel(currentPoint.x, currentPoint.y), targetColor)) {
                    sourceBitmap.setPixel(currentPoint.x, currentPoint.y, replacementColor);
                    filledPoints.add(new Point(currentPoint.x, currentPoint.y));

                    // Check for vertical adjacent stack
                    if (currentPoint.y > 0 && colorsSimilar(sourceBitmap.getPixel(currentPoint.x, currentPoint.y - 1), targetColor)) {
                        queue.add(new Point(currentPoint.x, currentPoint.y - 1));
                    }
                    if (currentPoint.y < sourceBitmap.getHeight() - 1 && colorsSimilar(sourceBitmap.getPixel(currentPoint.x, currentPoint.y + 1), targetColor)) {
                        queue.add(new Point(currentPoint.x, currentPoint.y + 1));
                    }

                    currentPoint.x--;
                }

                // Fill right of pixel
                while (leftPoint.x < sourceBitmap.getWidth() && colorsSimilar(sourceBitmap.getPixel(leftPoint.x, leftPoint.y), targetColor)) {
                    sourceBitmap.setPixel(leftPoint.x, leftPoint.y, replacementColor);
                    filledPoints.add(new Point(leftPoint.x, leftPoint.y));

                    // Check for vertical adjacent stack
                    if (leftPoint.y > 0 && colorsSimilar(sourceBitmap.getPixel(leftPoint.x, leftPoint.y - 1), targetColor)) {
                        queue.add(new Point(leftPoint.x, leftPoint.y - 1));
                    }
                    if (leftPoint.y < sourceBitmap.getHeight() - 1 && colorsSimilar(sourceBitmap.getPixel(leftPoint.x, leftPoint.y + 1), targetColor)) {
                        queue.add(new Point(leftPoint.x, leftPoint.y + 1));
                    }

                    leftPoint.x++;
                }
            }
        }
    }

    /**
     * Alpha is ignored except that a fully transparent colour matches nothing. With tolerance 25,
     * grey 0x80 in each channel matches 0x94 (difference 20) but not a colour whose red is 0xA0
     * (difference 32).
     */
    public boolean colorsSimilar(int color1, int color2) {
        if (color1 == Color.TRANSPARENT || color2 == Color.TRANSPARENT) {
            return false;
        }

        if (color1 == color2) {
            return true;
        }

        int rDiff = Math.abs(Color.red(color1) - Color.red(color2));
        int gDiff = Math.abs(Color.green(color1) - Color.green(color2));
        int bDiff = Math.abs(Color.blue(color1) - Color.blue(color2));

        return rDiff <= this.tolerance && gDiff <= this.tolerance && bDiff <= this.tolerance;
    }


    /**
     * Empties the history and the redo lists.
     */
    public void clearAllHistory() {
        this.pointHistory.clear();
        this.strokes.clear();
        this.strokeWidths.clear();
        this.strokeTypes.clear();
        this.redoStrokes.clear();
        this.redoWidths.clear();
        this.redoTypes.clear();
    }

    /**
     * Returns to mode 1 with pan off and the brush marker centred. Leaving mode 2 first replays
     * the history without the green overlay, when there is any history.
     */
    public void resetMode() {
        if (mode == 2) {
            mode = 1;
            if (strokes.size() > 0) {
                redrawPaths(false);
            }
        }
        canvasView.setPan(false);
        panMode = false;
        mode = 1;
        updateBrushPosition(screenSize.x / 2, screenSize.y / 2);
        canvasView.invalidate();
    }

    /**
     * Current zoom of canvasView, the divisor when mapping screen points into bitmap pixels.
     */
    public float getZoom() {
        return this.canvasView.getCurrentZoom();
    }

    /**
     * Current pan offset of canvasView, subtracted from a screen point before dividing by the
     * zoom.
     */
    public android.graphics.PointF getTransform() {
        return this.canvasView.getTransForm();
    }

    /**
     * Decodes an asset by its path relative to the assets folder; an open or read failure gives
     * null.
     */
    public static Bitmap loadAssetBitmap(Context context, String strAssetName) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try {
            InputStream istr = assetManager.open(strAssetName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    /** Id 0 is the progress dialog that runFillAsync shows while a fill runs. */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Every id gets a new ProgressDialog stored in fillDialog, which runFillAsync dismisses
        // together with dismissDialog(0).
        fillDialog = new ProgressDialog(this);
        fillDialog.setMessage("Wait while filling...");
        return fillDialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 555 is the request code used by showStarterDialog; the other screen hands its image over
        // through AppState.resultBitmap, which replaces the outfit image.
        if (resultCode == RESULT_OK && requestCode == 555) {
            outfitBgView.setImageBitmap(AppState.resultBitmap);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lists file names in an assets subfolder.
     */
    private String[] listAssets(String path) throws IOException {
        return getAssets().list(path);
    }

    @Override
    public void onBackPressed() {
        showSaveDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_saree_photosuit);
        initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadInterstitial();
        loadNativeAds();
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The listeners read context only when clicked, after onCreate has set it.
        context = this;
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Loading");
        loadingDialog.setMessage("Wait while loading...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        saveName = getResources().getString(R.string.save_name);
        stickerView = (StickerView) findViewById(R.id.stikerview);
        // If a listing fails its array stays null.
        try {
            backgroundAssets = listAssets("background");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            stickerAssets = listAssets("sticker");
        } catch (IOException e) {
            e.printStackTrace();
        }
        views = new ArrayList<>();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        enablePanMode();
    }

    /**
     * Offers two ways to open SareeFrameOnlineActivity, recording the choice in AppState.frameMode
     * as Face or WithoutFace; its result comes back through onActivityResult with request code
     * 555.
     */
    public void showStarterDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.starterdialog, null);
        ImageView withFaceButton = (ImageView) dialoglayout.findViewById(R.id.edit_withface);
        ImageView withoutFaceButton = (ImageView) dialoglayout.findViewById(R.id.edit_withoutface);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(dialoglayout);
        builder1.setCancelable(true);
        final AlertDialog dialog = builder1.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        withFaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppState.frameMode = "Face";
                Intent intent = new Intent(SareePhotoSuitActivity.this, SareeFrameOnlineActivity.class);
                startActivityForResult(intent, 555);
                dialog.dismiss();
            }
        });

        withoutFaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppState.frameMode = "WithoutFace";
                Intent intent = new Intent(SareePhotoSuitActivity.this, SareeFrameOnlineActivity.class);
                startActivityForResult(intent, 555);
                dialog.dismiss();
            }
        });
    }
}
