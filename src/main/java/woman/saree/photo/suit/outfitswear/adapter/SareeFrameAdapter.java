/*
 * Lists frame images packaged in the APK assets, shown through the shared Universal Image Loader.
 * Frames come from sareFrameTwo when AppState.frameMode is "Face" and from sareFrame when it is
 * "WithoutFace". A tap opens the chosen asset as a Drawable, converts it to a Bitmap and stores it
 * in AppState.resultBitmap. It then closes the hosting activity with RESULT_OK. frameMode must be
 * set before rows bind and before any tap, because both read it.
 */
package woman.saree.photo.suit.outfitswear.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.util.ArrayList;

import woman.saree.photo.suit.outfitswear.R;
import woman.saree.photo.suit.outfitswear.SareeFrameOnlineActivity;

public class SareeFrameAdapter extends RecyclerView.Adapter<SareeFrameAdapter.SareeFrameViewHolder> {
    ArrayList<String> frameNames = new ArrayList<>();
    private LayoutInflater inflater;
    private SareeFrameOnlineActivity activity;

    public SareeFrameAdapter(SareeFrameOnlineActivity activity, ArrayList<String> frameNames) {
        this.activity = activity;
        this.frameNames = frameNames;
        initImageLoader(activity);
        inflater = LayoutInflater.from(activity);
    }

    /**
     * A BitmapDrawable's backing bitmap is returned directly, without a copy. Any other drawable
     * is drawn at its intrinsic size onto a new ARGB_8888 bitmap. createBitmap throws for a width
     * or height of zero or less, as with drawables that report no intrinsic size (-1).
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without these bounds the drawable keeps its empty default bounds and draws nothing onto
        // the canvas.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Passes null as the default display options, so the options built just above do not become
     * the loader's defaults. The library's own defaults apply to every displayImage call made
     * without explicit options.
     */
    public static void initImageLoader(Activity activity) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(android.R.drawable.stat_sys_download)
                .showImageForEmptyUri(android.R.drawable.ic_dialog_alert)
                .showImageOnFail(android.R.drawable.stat_notify_error).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
                .threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(null).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return frameNames != null ? frameNames.size() : 0;
    }

    public SareeFrameViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.single_frame, parent, false);
        SareeFrameViewHolder viewHolder = new SareeFrameViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SareeFrameViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(SareeFrameViewHolder holder, final int position) {
        // When frameMode matches neither value, no image is requested, so a recycled row keeps
        // whatever it showed before.
        if(AppState.frameMode == "Face") {
            ImageLoader.getInstance().displayImage("assets://sareFrameTwo/" + frameNames.get(position), holder.imageView);
        }else if(AppState.frameMode == "WithoutFace") {
            ImageLoader.getInstance().displayImage("assets://sareFrame/" + frameNames.get(position), holder.imageView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppState.selectedFrame = frameNames.get(position);

                String mode = AppState.frameMode;
                try {
                    if(mode == "Face") {
                        Drawable d = Drawable.createFromStream(
                                activity.getAssets().open(
                                        "sareFrameTwo/" + AppState.selectedFrame.replace(
                                                "assets://sareFrameTwo/", "")), null);
                        Bitmap bitmap = toBitmap(d);
                        AppState.resultBitmap = bitmap;
                    }else {
                        Drawable d = Drawable.createFromStream(
                                activity.getAssets().open(
                                        "sareFrame/" + AppState.selectedFrame.replace(
                                                "assets://sareFrame/", "")), null);
                        Bitmap bitmap = toBitmap(d);
                        AppState.resultBitmap = bitmap;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    @Override
    public SareeFrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class SareeFrameViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public SareeFrameViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imgsuitoffline);
        }
    }
}
