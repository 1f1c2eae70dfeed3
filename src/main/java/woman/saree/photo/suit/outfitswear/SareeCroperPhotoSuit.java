/*
 * Crops the bitmap handed over in AppState.bitmap along an outline the user traces on a
 * CroperActivity view, then passes the result to SareePhotoSuitActivity. onCreate scales the
 * bitmap to fit the screen, sizes cropLayout to it and puts a crop view inside; the rotate and
 * reset buttons rebuild that view over the current bitmap. The next button runs applyCrop, which
 * draws the soft-edged cut-out into overlayImage through applyMask, and then saveAndFinish
 * captures rotateLayout into AppState.bitmap, opens the next screen and finishes. The static
 * sourceBitmap is the one image that all these steps read and replace.
 */
package woman.saree.photo.suit.outfitswear;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import woman.saree.photo.suit.outfitswear.adapter.AppState;
import woman.saree.photo.suit.outfitswear.adapter.CroperActivity;

public class SareeCroperPhotoSuit extends AppCompatActivity {
    ProgressDialog saveDialog;
    int screenHeight;
    int screenWidth;
    /**
     * Replaced after scaling in onCreate and on each rotation; applyMask and resetCrop always read
     * the latest one.
     */
    static Bitmap sourceBitmap;
    Context context;
    ImageView cutImageBg;
    CroperActivity croperView;
    RelativeLayout cutLayout;
    ImageView nextButton;
    ImageView resetButton;
    ImageView overlayImage;
    RelativeLayout cropLayout;
    ImageView rotateButton;
    ImageView showImage;
    /**
     * Kept in degrees from 0 to 270: each rotate tap adds 90 and 360 wraps back to 0.
     */
    int rotation = 0;
    int bitmapWidth;
    int bitmapHeight;
    RelativeLayout rotateLayout;
    InterstitialAd interstitialAd;
    ProgressDialog loadingDialog;

    /**
     * Returns a new bitmap turned about its origin; for 90 degrees width and height swap, so
     * 400x600 becomes 600x400.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Fills the traced outline with a paint blurred by a radius of 50 into a screen-sized bitmap,
     * then draws sourceBitmap at (0,0) through it, so the points and the bitmap share one origin
     * and the cut edge fades over the blur.
     */
    public void applyMask(boolean invert) {
        // Sized to the screen, not the bitmap, so the area beyond the bitmap stays transparent.
        Bitmap copyBitmap = Bitmap.createBitmap(this.screenWidth, this.screenHeight, sourceBitmap.getConfig());
        Canvas canvas = new Canvas(copyBitmap);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(50.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        // Build the crop outline from the points traced by the user
        // The first traced point starts the path; a path begun with lineTo starts at (0,0).
        path.moveTo(this.croperView.points.get(0).x, this.croperView.points.get(0).y);
        // The paint's default fill style fills the path as if it were closed, so no close() call
        // is needed; index 0 only repeats the starting point.
        for (int i = 0; i < this.croperView.points.size(); i++) {
            path.lineTo(this.croperView.points.get(i).x, this.croperView.points.get(i).y);
        }
        canvas.drawPath(path, paint);
        // Keep the image inside the outline, or everything outside it
        if (invert) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        // SRC_IN keeps source pixels where the outline was drawn, weighted by its blurred alpha;
        // SRC_OUT keeps them only where it was not.
        canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
        this.overlayImage.setImageBitmap(copyBitmap);
    }

    /**
     * Clears the overlay, resizes cropLayout to the current sourceBitmap and swaps in a fresh crop
     * view, which starts with no traced points.
     */
    public void resetCrop() {
        this.overlayImage.setImageBitmap(null);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.cropLayout.getLayoutParams();
        layoutParams.height = sourceBitmap.getHeight();
        layoutParams.width = sourceBitmap.getWidth();
        this.cropLayout.setLayoutParams(layoutParams);
        // The old crop view goes, so its picture and points do not stay under the new one.
        this.cropLayout.removeView(this.croperView);
        this.croperView = new CroperActivity(this, sourceBitmap);
        this.cropLayout.addView(this.croperView);
    }

    public void applyCrop() {
        // The layout is hidden in onCreate and must be shown before captureLayout draws it.
        this.rotateLayout.setVisibility(View.VISIBLE);
        // With no traced points applyMask would fail on points.get(0), so the layout is only shown
        // and nothing is saved.
        if (this.croperView.points.size() == 0) {
            return;
        }
        // The crop view's isInside result chooses between keeping the inside and the outside of
        // the outline.
        applyMask(this.croperView.isInside());
        saveAndFinish();
    }

    public void saveAndFinish() {
        // The dialog stays up until the delayed task below dismisses it.
        this.saveDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
        // The capture runs 1000 ms later on this thread's looper, after the changes made by
        // applyCrop have had a chance to be laid out and drawn.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                   // If the capture throws, AppState.bitmap keeps its previous value and the next
                   // screen still starts.
                   AppState.bitmap = captureLayout();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(SareeCroperPhotoSuit.this, SareePhotoSuitActivity.class);
                startActivity(i);
                overlayImage.setImageBitmap(null);
                saveDialog.dismiss();
                try {
                    // The interstitial appears only if it loaded; any error from it is ignored so
                    // finish() still runs.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {

                }
                finish();
            }
        }, 1000);
    }

    /**
     * Draws rotateLayout into an ARGB_8888 bitmap of its measured size, with the background made
     * transparent first so only the drawn content keeps alpha; if a measured size is 0,
     * createBitmap throws and null is returned.
     */
    public Bitmap captureLayout() {

        Bitmap bmpScreen = null;
        try {
            rotateLayout.setBackgroundColor(Color.TRANSPARENT);
            int width = rotateLayout.getMeasuredWidth();
            int height = rotateLayout.getMeasuredHeight();
            bmpScreen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmpScreen);
            rotateLayout.draw(c);
        } catch (Exception e) {
        }
        return bmpScreen;
    }

    /**
     * Requests an interstitial with the unit id from resources; the listener dismisses
     * loadingDialog on success or failure, and onCreate creates that dialog right after this call.
     */
    public void loadAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                loadingDialog.dismiss();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                loadingDialog.dismiss();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_croper);
        cropLayout = findViewById(R.id.relcutbg);
        resetButton = findViewById(R.id.ResetBg);
        nextButton = findViewById(R.id.nextbtn);
        cutLayout = findViewById(R.id.RelLayCutBg);
        cutImageBg = findViewById(R.id.CutImageBg);
        showImage = findViewById(R.id.ViewShowImg);
        overlayImage = findViewById(R.id.ViewOverImg);
        rotateButton = findViewById(R.id.rotetbtn);
        rotateLayout = findViewById(R.id.RelRotateLay);
        // Stays hidden until applyCrop shows it just before the capture.
        rotateLayout.setVisibility(View.INVISIBLE);
        // Each tap turns sourceBitmap a quarter turn, resizes cropLayout to the swapped size and
        // replaces the crop view, so any traced points are dropped.
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                rotation = rotation + 90;
                if (rotation == 360) {
                    rotation = 0;
                }
                // sourceBitmap is already turned, so each tap turns it by a quarter, not by rotation.
                sourceBitmap = rotateBitmap(sourceBitmap, 90);
                overlayImage.setImageBitmap(null);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropLayout.getLayoutParams();
                layoutParams.height = sourceBitmap.getHeight();
                layoutParams.width = sourceBitmap.getWidth();
                cropLayout.setLayoutParams(layoutParams);
                cropLayout.removeView(croperView);
                croperView = new CroperActivity(SareeCroperPhotoSuit.this, sourceBitmap);
                cropLayout.addView(croperView);
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                resetCrop();
            }
        });
        // Tapping this background hides cutLayout.
        cutImageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cutLayout.setVisibility(View.INVISIBLE);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                applyCrop();
            }
        });
        // Set after the listeners are attached; they read context only when clicked, after
        // onCreate returns.
        context = this;
        loadAd();
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Loading");
        loadingDialog.setMessage("Wait while loading...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        sourceBitmap = AppState.bitmap;
        bitmapWidth = sourceBitmap.getWidth();
        bitmapHeight = sourceBitmap.getHeight();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;

        // With a 1080x1920 screen at density 3, maxWidth is 1080 - 3 = 1077 and maxHeight is 1920
        // - 180 = 1740.
        float density = getResources().getDisplayMetrics().density;
        int maxWidth = screenWidth - (int) (density * 1);
        int maxHeight = screenHeight - (int) (density * 60);
        // Fit the bitmap to the screen by shrinking or growing it in 10% steps
        if (bitmapWidth >= maxWidth || bitmapHeight >= maxHeight) {
            // For 2000x3000 with those limits the steps give 1800x2700, 1620x2430, 1458x2187,
            // 1312x1968, 1180x1771 and 1062x1593, where both fit; a side exactly equal to its
            // limit takes this branch but is left unchanged.
            while (bitmapWidth > maxWidth || bitmapHeight > maxHeight) {
                bitmapWidth = (int) (bitmapWidth * 0.9);
                bitmapHeight = (int) (bitmapHeight * 0.9);
            }
        } else {
            // A step is taken only while its result stays inside the limits.
            while ((int) (bitmapWidth * 1.1) < (maxWidth - 20) && (int) (bitmapHeight * 1.1) < maxHeight) {
                bitmapWidth = (int) (bitmapWidth * 1.1);
                bitmapHeight = (int) (bitmapHeight * 1.1);
            }
        }
        // Both sides were scaled by the same factors, so the aspect ratio holds apart from
        // truncation.
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, bitmapWidth, bitmapHeight, true);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.cropLayout.getLayoutParams();
        layoutParams.height = sourceBitmap.getHeight();
        layoutParams.width = sourceBitmap.getWidth();
        this.cropLayout.setLayoutParams(layoutParams);
        this.croperView = new CroperActivity(this, sourceBitmap);
        cropLayout.addView(this.croperView);
        // resetCrop at once replaces the view just added with a new one over the same bitmap.
        resetCrop();
    }


}
