/*
 * Shows the result screen for an edited picture held in AppState.bitmap, letting the user save it
 * as a PNG under external storage or share it through a MediaStore entry. onCreate inflates the
 * layout, wires the buttons, starts an interstitial and a native ad request, and shows a loading
 * dialog that the interstitial listener dismisses. It also loads a promotional image from
 * AppState.label whose tap opens AppState.message. Saving runs in SaveTask off the UI thread. When
 * it finishes, the interstitial is shown if it has loaded, then the rating dialog follows, and its
 * positive answer opens the app's store page.
 */
package woman.saree.photo.suit.outfitswear;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.rating.dialog.OnNegativeListener;
import app.rating.dialog.OnPositiveListener;
import app.rating.dialog.RatingDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Random;

import woman.saree.photo.suit.outfitswear.adapter.AppState;

@SuppressWarnings("WeakerAccess")
public class SaveActivity extends AppCompatActivity implements OnNegativeListener, OnPositiveListener {

    ImageView viewBackButton, saveButton, shareButton, adsBanner;
    private ProgressDialog progressDialog;
    /**
     * Set to this activity in onCreate after initViews; the click handlers and
     * SaveTask.onPreExecute read it only later, when it is already set.
     */
    Context context;
    private InterstitialAd interstitialAd;
    private LinearLayout adsContainer;
    /**
     * These fields record the outcome of loadNativeAds: adLoaded is true after either ad kind
     * loads and false after a failure, and isInstallAd tells which kind filled adsContainer. The
     * matching ad object is kept in nativeInstallAd or nativeContentAd.
     */
    private boolean adLoaded;
    private boolean isInstallAd;
    private NativeAppInstallAd nativeInstallAd;
    private NativeContentAd nativeContentAd;

    /**
     * Binds an app-install ad to the inflated install layout: the asset views are registered
     * first, then filled with the headline, call-to-action text and icon, and setNativeAd comes
     * last, once every asset view is registered and filled.
     */
    private void populateInstallAdView(NativeAppInstallAd nativeAd, NativeAppInstallAdView adView) {

        // The video callback only passes the end event on to the default handler.
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));
        adView.setMediaView((MediaView) adView.findViewById(R.id.popup_appinstall_image_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
        adView.setNativeAd(nativeAd);
    }

    /**
     * Binds a content ad the same way. The logo view is hidden when the ad has no logo and shown
     * otherwise, and only the first image is used, left unset when the ad has no images.
     */
    private void populateContentAdView(NativeContentAd nativeAd, NativeContentAdView adView) {

        adView.findViewById(R.id.contentAdsImage_dialog);

        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle_dialog));
        adView.setImageView(adView.findViewById(R.id.contentAdsImage_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.contentAction_dialog));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo_dialog));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image logoImage = nativeAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getImages().size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Registers the written file with the media store by inserting a row whose DATA column is the
     * file's absolute path. Any exception is swallowed, so a failed insert does not turn a
     * successful save into a failure.
     */
    private void addImageToGallery(File file) {

        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {

        }
    }

    /**
     * Shows a rating prompt that cannot be cancelled; the user's answer comes back to this
     * activity's onNegative or onPositive.
     */
    private void showRateDialog() {
        new RatingDialog(SaveActivity.this, "").setMessage("Thank you For Using Our App.").setTitle("Rate Us")
                .setCancelable(false).setStyle(2).setOnNegativeListener(SaveActivity.this)
                .setOnPositiveListener(SaveActivity.this).show(0);
    }

    /**
     * Requests a native ad from the unit id in R.string.bignative, which may arrive as either an
     * app-install or a content ad. Each kind has its own listener. It inflates that kind's layout,
     * populates it, replaces whatever adsContainer held, and records the kind in the state fields.
     * Video in the ad starts muted.
     */
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.bignative));

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.newnative_install_ads_dilog, null);
                populateInstallAdView(ad, adView);

                adsContainer.removeAllViews();
                adsContainer.addView(adView);

                adLoaded = true;
                isInstallAd = true;
                nativeInstallAd = ad;
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd ad) {

                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.new_contasnt_ads_dialog, null);
                populateContentAdView(ad, adView);
                adsContainer.removeAllViews();
                adsContainer.addView(adView);
                adLoaded = true;
                isInstallAd = false;
                nativeContentAd = ad;
            }
        });

        VideoOptions options = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setVideoOptions(options)
                .build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load only clears adLoaded; the container keeps whatever it already
                // showed.
                adLoaded = false;
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void onNegative(int i) {
    }

    @Override
    public void onPositive(int i) {
        // Opens this app's listing on the store website through a view intent built from
        // getPackageName().
        Intent rateIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id="
                        + getPackageName()));
        startActivity(rateIntent);
    }


    /**
     * Writes AppState.bitmap as a PNG on a worker thread. The bitmap must be non-null before
     * execute(), or the compress call throws, is logged, and the save is reported as failed.
     */
    public class SaveTask extends
            AsyncTask<Void, String, String> {
        /**
         * Builds the target folder from the external storage root and R.string.save_name, creating
         * it if needed, then picks a free random name, writes the PNG and registers it with the
         * gallery. If the folder cannot be created, opening the stream throws, the catch below
         * prints the error and the result becomes null.
         */
        @Override
        protected String doInBackground(Void... params) {
            String fname = null;
            File file;
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/" + getResources().getString(R.string.save_name));
            myDir.mkdirs();
            Random generator = new Random();
            int n = 10000;
            // The name is Image-0.png to Image-9999.png. A taken name is drawn again, so an
            // earlier save is never overwritten.
            n = generator.nextInt(n);
            fname = "Image-" + n + ".png";
            file = new File(myDir, fname);
            while (file.exists()) {
                fname = "Image-" + generator.nextInt(10000) + ".png";
                file = new File(myDir, fname);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                AppState.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                addImageToGallery(file);

                // The media scanner is only told about the file once it has been written
                try {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(file));
                    sendBroadcast(intent);
                } catch (Exception e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
                fname = null;
            }

            try {
                // Success or not, a media-mounted broadcast for the save folder is sent
                // afterwards; any failure there is ignored and does not change the returned name.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory() + getResources().getString(R.string.save_name))));
            } catch (Exception e) {

            }
            // The file name, or null when the file could not be written.
            return fname;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // dialog was created in onPreExecute, which runs on the UI thread before
            // doInBackground, so it is set by the time this runs.
            dialog.cancel();
            // A null result means the write failed.
            Toast.makeText(getApplicationContext(), result != null ? "Save SeccussFully" : "Save Failed", Toast.LENGTH_SHORT).show();
            // The interstitial is shown only if it has loaded by now, and any error from it is
            // ignored, so the rating dialog below still opens after every save, whether it
            // succeeded or failed.
            try {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            } catch (Exception e) {

            }
            showRateDialog();

        }

        /**
         * Each SaveTask instance owns its own progress dialog, shown in onPreExecute and cancelled
         * in onPostExecute.
         */
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(context);
            dialog.setMessage("Saving ...");
            dialog.show();
        }
    }


    /**
     * Finds the four image buttons and attaches their click handlers; each click first plays the
     * shared click animation. The back button closes the screen, Save starts a new SaveTask per
     * tap, and Share writes the bitmap into a new media-store entry.
     */
    public void initViews() {
        saveButton = (ImageView) findViewById(R.id.Save);
        shareButton = (ImageView) findViewById(R.id.Share);
        adsBanner = (ImageView) findViewById(R.id.AdsBanner);
        viewBackButton = (ImageView) findViewById(R.id.ViewBackImg);
        viewBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                onBackPressed();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                new SaveTask().execute();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                // Each tap inserts a new MediaStore entry and writes the PNG into it before the
                // chooser opens. A failed write is printed and nothing is shared.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                Uri pictureUri;
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "title");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // The returned URI is both the write target below and the stream attached to the
                // share intent.
                pictureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream outstream = getContentResolver().openOutputStream(pictureUri)) {
                    AppState.bitmap.compress(Bitmap.CompressFormat.PNG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    return;
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, pictureUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });
    }

    /**
     * Loads an interstitial from the unit id in R.string.interestial_add. Its listener only
     * dismisses the loading dialog from onCreate, on load and on failure; the ad itself is shown
     * later from SaveTask.onPostExecute.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                progressDialog.dismiss();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                progressDialog.dismiss();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    /**
     * Loads the image named by AppState.label into adsBanner with Glide. Both listener callbacks
     * return false, which lets Glide carry on with its normal handling of success and failure.
     */
    public void loadBigImage() {
        Glide.with(getApplicationContext()).load(AppState.label).listener(new RequestListener<String, GlideDrawable>() {

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                    boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                    boolean isFirstResource) {
                return false;
            }
        }).into(adsBanner);

        // A tap opens AppState.message as a URI in whatever app handles it; a parse or launch
        // failure is ignored and the tap does nothing.
        adsBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(AppState.message);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(i);
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Closes this activity on back.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The content view must be set before the adsContainer lookup and initViews, since both
        // find views by id in it.
        setContentView(R.layout.activity_save);
        adsContainer = (LinearLayout) findViewById(R.id.LinearAdsChoice);

        // Allow file:// URIs to leave the app on Android N and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            try {
                // The StrictMode method is found by name at runtime; if the lookup or call fails,
                // the error is printed and the screen still opens.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initViews();
        context = this;
        loadInterstitialAd();
        loadNativeAds();
        // The loading dialog is cancellable, so the user can dismiss it as well as the
        // interstitial listener.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        progressDialog.setCancelable(true);
        progressDialog.show();
        // The banner is loaded last, after adsBanner has been found in initViews.
        loadBigImage();
    }
}
