/*
 * Runs the start screen. On create it goes full screen, starts the ads SDK, analytics and push
 * notifications, and shows a progress dialog that the interstitial closes when it loads or fails.
 * It also loads a banner, a native ad and a remote icon with a link. Two image buttons check
 * storage permissions on API 23 and up. The picker button opens a content chooser with request
 * code 158, and onActivityResult turns the chosen picture into AppState.bitmap before opening
 * SareeCroperPhotoSuit. The album button opens MyPhotoAlbulmActivity and then shows the
 * interstitial if it is ready.
 */
package woman.saree.photo.suit.outfitswear;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import woman.saree.photo.suit.outfitswear.adapter.AppState;
import woman.saree.photo.suit.outfitswear.suitoutfitlib.HouseAdItem;
import woman.saree.photo.suit.outfitswear.suitoutfitlib.HouseAdsActivity;

public class MainActivity extends AppCompatActivity {


    public ArrayList<HouseAdItem> houseAdList = new ArrayList<>();
    /**
     * Holds at most one native ad view, because both load listeners in loadNativeAd clear it
     * before they add the newly inflated view.
     */
    FrameLayout adContainer;
    ImageView photoPickerView, albumView;
    /**
     * Set from the picker result in onActivityResult just before that URI is decoded into a
     * bitmap.
     */
    Uri selectedImageUri;
    private ImageView adsIconView;
    /**
     * Created and shown in onCreate before loadInterstitialAd runs, because the interstitial
     * listener dismisses it on load or on failure and needs a non-null dialog.
     */
    private ProgressDialog progressDialog;
    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    private FirebaseAnalytics firebaseAnalytics;


    /**
     * Both click handlers check index 0 and index 1 separately, then request the whole array
     * together under request code 100.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Populates a {@link NativeAppInstallAdView} object with data from the given
     * app install ad.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    private void populateInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                       final NativeAppInstallAdView adView) {


        // Registers a video callback whose end handler only calls the base implementation, so a
        // video ad gets no extra handling when it ends.
        nativeAppInstallAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        // Set the headline asset
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));
        // Binding the media view lets the SDK draw the ad's main image or video into the layout's
        // MediaView.
        adView.setMediaView((MediaView) adView.findViewById(R.id.popup_appinstall_image_dialog));
        // Set the body asset
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));

        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));

        // Set the icon asset
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));

        // Set the star rating asset
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        // The call-to-action button is made visible before its text is set, whatever visibility
        // the inflated layout gave it.
        adView.getCallToActionView().setVisibility(View.VISIBLE);

        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        // The star rating is optional. A null rating hides the bar with INVISIBLE, which keeps its
        // space in the layout. A value such as 4.5 is passed as the float 4.5f and the bar is
        // shown.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAppInstallAd);

    }


    /**
     * Binds the headline, body, image, call-to-action and logo views of the inflated content
     * layout to the ad, then fills them from the ad's assets.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {

        adView.findViewById(R.id.contentAdsImage_dialog);

        // Set the headline asset
        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle_dialog));

        // Set the body asset
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody_dialog));
        adView.setImageView(adView.findViewById(R.id.contentAdsImage_dialog));

        // Set call to action asset
        adView.setCallToActionView(adView.findViewById(R.id.contentAction_dialog));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo_dialog));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        // A missing logo collapses its view with GONE, so no empty space is left where the logo
        // would be.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage
                    .getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Only the first image of the ad is shown. With an empty list, the image view keeps
        // whatever the layout gave it.
        if (nativeContentAd.getImages().size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
        }

        // Called last, after every asset view is registered and filled, so the SDK sees the
        // finished view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Returns true without asking the system below API 23, because those releases grant
     * permissions at install time.
     */
    private boolean hasPermission(String permission) {
        if (needsRuntimePermission()) {
            return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    private boolean needsRuntimePermission() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23 (Marshmallow) on, which is where
        // runtime permission checks begin.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Requests one native ad from the unit named in R.string.bignative, accepting either the
     * app-install form or the content form. Whichever form arrives is inflated into its own
     * layout, filled, and put into adContainer. Video starts muted. The failure handler does
     * nothing, so a failed load leaves the container as it was.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder =
                new AdLoader.Builder(this, getResources().getString(R.string.bignative));

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd unifiedNativeAd) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_popup_dialog, null);
                populateInstallAdView(unifiedNativeAd, adView);
                // Clearing the container first means a later ad replaces the one shown before
                // instead of stacking under it.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd unifiedNativeAd) {
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.native_content_ads_dialog, null);
                populateContentAdView(unifiedNativeAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Each call builds a new InterstitialAd in the field, replacing any earlier one, and starts
     * loading it. Both the loaded and failed callbacks dismiss the progress dialog, so the dialog
     * closes once the first ad request finishes either way. The other callbacks take no action.
     */
    public void loadInterstitialAd() {

        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(this.getResources().getString(R.string.interestial_add));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());

        this.interstitialAd.setAdListener(new AdListener() {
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
     * Glide loads the image at AppState.cachePath into adsIconView. Both listener methods return
     * false, which leaves Glide to its default handling of the result. Tapping the icon opens
     * AppState.cacheKey as a VIEW intent. Any exception, such as no app able to handle the URI, is
     * swallowed, so the tap then does nothing.
     */
    public void loadAdsIconWithLink() {

        Glide.with(getApplicationContext()).load(AppState.cachePath)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                     Target<GlideDrawable> target,
                                     boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model,
                                     Target<GlideDrawable> target,
                                     boolean isFirstResource) {
                        return false;
                    }
                })
                .into(adsIconView);

        adsIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Uri uri = Uri.parse(AppState.cacheKey);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });
    }

    /**
     * Acts only on request code 158 with RESULT_OK, which is the picker started from
     * photoPickerView. Cancelled picks and other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            if (resultCode == RESULT_OK && requestCode == 158) {

                try {
                    selectedImageUri = data.getData();
                    // The full-size decoded picture goes into the shared AppState.bitmap, which is
                    // how it reaches SareeCroperPhotoSuit; the intent below carries no extras.
                    AppState.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A picture that can't be read opens nothing.
                    return;
                }
                Intent intent = new Intent(MainActivity.this, SareeCroperPhotoSuit.class);
                startActivity(intent);

            }



    }

    /**
     * Back always opens HouseAdsActivity. finish then drops this screen from the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), HouseAdsActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is laid out without the
        // status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // Initializes the Mobile Ads SDK with the app ID before the interstitial, banner and
        // native requests below.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // On API 24 and up, reflection calls StrictMode's hidden disableDeathOnFileUriExposure so
        // that file URIs can go into intents without FileUriExposedException. If the reflection
        // fails, the error is only logged.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications. The device unsubscribes when the user turns notifications off.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true).init();

        adContainer = (FrameLayout) findViewById(R.id.ads_container_native);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        // Cancelable, so the user can close the dialog with back before the interstitial finishes
        // loading.
        progressDialog.setCancelable(true);
        progressDialog.show();

        // Must come after the dialog is created, since the interstitial's listener dismisses it.
        loadInterstitialAd();

        bannerAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        loadNativeAd();

        photoPickerView = (ImageView) findViewById(R.id.photopicker);
        albumView = (ImageView) findViewById(R.id.photoalbulm);

        adsIconView = (ImageView) findViewById(R.id.adsicon);

        photoPickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If either permission is missing, both are requested and this tap ends there. The
                // tap is not replayed after the grant, so the user must tap again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!(hasPermission(PERMISSIONS[0])) || !(hasPermission(PERMISSIONS[1]))) {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                PERMISSIONS,
                                100);
                        return;
                    }

                }

                v.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(),
                        R.anim.anim_click));

                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(photoPickerIntent, 158);

            }
        });

        // Runs after adsIconView is looked up, since it loads into that view and sets its click
        // listener.
        loadAdsIconWithLink();

        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same permission gate as the picker button: when anything is missing it requests
                // both permissions with code 100 and leaves without opening the album.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!(hasPermission(PERMISSIONS[0])) || !(hasPermission(PERMISSIONS[1]))) {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                PERMISSIONS,
                                100);
                        return;
                    }
                }

                albumView.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(),
                        R.anim.anim_click));
                // The album is started first. The interstitial is shown only if it has already
                // loaded, and an ad that is still loading is skipped, not awaited. Any error while
                // showing it is ignored.
                Intent intent = new Intent(MainActivity.this, MyPhotoAlbulmActivity.class);
                startActivity(intent);

                try {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception ex) {
                }
            }
        });


    }

    /**
     * For code 100 the grant check leads to no action whether it passes or fails, and other codes
     * are ignored, so a tap on the button is needed to go on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100:
                if ((grantResults.length > 0)
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
        }
    }


}
