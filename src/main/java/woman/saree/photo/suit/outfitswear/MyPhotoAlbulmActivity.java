/*
 * Shows the pictures saved under the app's folder on external storage as a grid, with a small
 * native ad in its own container. onCreate lists that folder into photoPaths, configures the
 * Universal Image Loader singleton, and hands the paths to AlbumThumbnailAdapter. It also stores
 * the GridView in a static field of CreationViewActivity. Tapping a cell puts its index in
 * AppState.position, opens CreationViewActivity and finishes this screen.
 */
package woman.saree.photo.suit.outfitswear;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import woman.saree.photo.suit.outfitswear.adapter.AlbumThumbnailAdapter;
import woman.saree.photo.suit.outfitswear.adapter.AppState;

public class MyPhotoAlbulmActivity extends AppCompatActivity {

    /**
     * Static, so the last folder listing is kept across instances. photoPaths is built in the same
     * order, so an index into one matches the other.
     */
    static File[] albumFiles;
    DisplayImageOptions displayOptions;
    String appName;
    ImageView backImageView;
    GridView gridView;
    /**
     * Holds at most one ad view, because each load listener clears it before adding.
     */
    private LinearLayout nativeAdContainer;

    /**
     * A smaller binding than the start screen's: only headline, call-to-action, icon and body are
     * registered and filled, with no media view or star rating.
     */
    private void populateInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                       final NativeAppInstallAdView adView) {


        nativeAppInstallAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        // Set the headline asset
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));

        // Set the icon asset
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));

        // Set the body asset
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());

        adView.getCallToActionView().setVisibility(View.VISIBLE);

        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());


        adView.setNativeAd(nativeAppInstallAd);

    }

    /**
     * Binds headline, body, call-to-action and logo, but no main image. The logo view collapses
     * with GONE when the ad has none.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {


        // Set the headline asset
        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle_dialog));

        // Set the body asset
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody_dialog));

        // Set call to action asset
        adView.setCallToActionView(adView.findViewById(R.id.contentAction_dialog));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo_dialog));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        adView.getCallToActionView().setVisibility(View.VISIBLE);

        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage
                    .getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Requests one native ad from the unit named in R.string.small_native_ad, in either form.
     * Video starts muted. The ad replaces the contents of nativeAdContainer, and a failed load
     * changes nothing.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.small_native_ad));

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd unifiedNativeAd) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.small_native_install_final, null);
                populateInstallAdView(unifiedNativeAd, adView);
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd unifiedNativeAd) {
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.small_native_ad_content_final, null);
                populateContentAdView(unifiedNativeAd, adView);
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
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
     * Lists the folder named by R.string.save_name under the external storage root, only when it
     * exists as a directory, and appends each file's absolute path to photoPaths. If the folder is
     * missing, albumFiles keeps its earlier value and the path list stays empty. Each call
     * appends, so running it twice would list every file twice.
     */
    public void loadAlbumFiles() {
        File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.save_name));
        if (folder.isDirectory()) {
            albumFiles = folder.listFiles();
            for (File file : albumFiles) {
                photoPaths.add(file.getAbsolutePath());
            }
        }
    }

    /**
     * Only finishes this screen, returning to whatever started it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_myphoto_albulm);

        // Looked up before loadNativeAd, because that method's callbacks add the ad into this
        // container.
        nativeAdContainer = (LinearLayout) findViewById(R.id.linlay_native_ad_container);

        // On API 24 and up, file URIs are allowed in intents through the same reflective
        // StrictMode call as the start screen. A failure is only logged.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        loadNativeAd();

        gridView = (GridView) findViewById(R.id.GridView);
        backImageView = (ImageView) findViewById(R.id.BackImgView);

        // Fills photoPaths before the adapter is built from it.
        loadAlbumFiles();
        appName = getResources().getString(R.string.app_name);
        // The ImageLoader singleton is configured before the grid's adapter is set.
        initImageLoader(getApplicationContext());
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000×1000 thumbnail
        // takes about 2 MB instead of 4 MB. Images are cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(Color.GREEN)
                .showImageOnFail(Color.BLACK).cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        gridView.setAdapter(new AlbumThumbnailAdapter(this, photoPaths));
        // Gives CreationViewActivity a static reference to this grid.
        CreationViewActivity.gridView = gridView;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), CreationViewActivity.class);
                // The tapped index travels through the shared AppState and not through intent
                // extras. finish then drops this screen from the back stack.
                AppState.position = position;
                startActivity(intent);
                finish();

            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }


    /**
     * Sets up the ImageLoader singleton. Thread priority 3 is below Java's normal priority of 5.
     * Only one size of each image is kept in memory. Disk cache files are named by the MD5 of the
     * image address. LIFO processing loads the most recently requested images first, such as cells
     * that have just scrolled into view.
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom.

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Built empty when the activity is constructed, filled by loadAlbumFiles in onCreate, then
     * passed to AlbumThumbnailAdapter.
     */
    ArrayList<String> photoPaths = new ArrayList<>();

}
