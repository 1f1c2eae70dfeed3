/*
 * Lists remote frame images by URL, loading each row's thumbnail with Glide while a per-row
 * spinner is visible. A tap records the URL in AppState.selectedUrl and starts an AsyncTask. That
 * task shows a progress dialog and fetches the full image over HttpURLConnection on a worker
 * thread. It then hands the bitmap to the hosting activity through AppState and finishes that
 * activity.
 */
package woman.saree.photo.suit.outfitswear.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import woman.saree.photo.suit.outfitswear.R;
import woman.saree.photo.suit.outfitswear.SareeFrameOnlineActivity;

/**
 * Recycler list of frames shown by URL. Picking one downloads the full image, stores it in
 * AppState.resultBitmap and closes the activity with RESULT_OK, or RESULT_CANCELED when the
 * download failed.
 */
public class OnlineFrameAdapter extends RecyclerView.Adapter<OnlineFrameAdapter.OnlineFrameViewHolder> {
    public ArrayList<FrameItem> items = new ArrayList<>();
    LayoutInflater inflater;
    /**
     * Overwritten on every bind, so it holds only the row bound last; the click handler reads
     * items by position instead.
     */
    FrameItem currentItem;
    SareeFrameOnlineActivity activity;

    public OnlineFrameAdapter(SareeFrameOnlineActivity activity, ArrayList<FrameItem> items) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.items = items;
        initImageLoader(activity);
    }

    /**
     * Uses the same display defaults and loader configuration as the grid adapters: caching
     * placeholders, RGB_565 stretched bitmaps, MD5 disk names and newest-first request order. All
     * of it is applied to the process-wide ImageLoader.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(android.R.drawable.stat_sys_download)
                .showImageForEmptyUri(android.R.drawable.ic_dialog_alert)
                .showImageOnFail(android.R.drawable.stat_notify_error)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * The parent is passed for layout parameters, but attachToRoot is false because RecyclerView
     * attaches the row itself.
     */
    public OnlineFrameViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.frame_list_item, parent, false);
        OnlineFrameViewHolder viewHolder = new OnlineFrameViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OnlineFrameViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * The click listener captures the position from bind time and reads items at that index when
     * tapped.
     */
    public void bindItem(final OnlineFrameViewHolder holder, final int position) {
        currentItem = items.get(position);
        // Recycled rows start with the spinner visible again. Either callback below hides it.
        holder.progressBar.setVisibility(View.VISIBLE);
        // Returning false from both callbacks lets Glide go on to set the loaded image or its
        // error handling on the target itself.
        Glide.with(activity).load(currentItem.getUrl())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                            Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The URL is stored globally before the download starts, and the same value is
                // passed to the task.
                AppState.selectedUrl = items.get(position).getUrl();
                // A new task runs for each tap, and each task shows its own dialog and closes the
                // activity when it is done.
                new FrameDownloadTask().execute(AppState.selectedUrl);
            }
        });
    }

    @Override
    public OnlineFrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class OnlineFrameViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;

        public OnlineFrameViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgsinglewomancloth);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbarsinglewomancloth);
        }
    }

    /**
     * onPreExecute runs on the UI thread to show the dialog, then downloadBitmap runs on a worker
     * thread. onPostExecute delivers the result back on the UI thread.
     */
    private class FrameDownloadTask extends AsyncTask<String, Void, Bitmap> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("SUit Downloading");
            progressDialog.setMessage("Please Wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params);
        }

        protected Bitmap downloadBitmap(String[] params) {
            Bitmap bitmap = null;

            // Only the first argument is read, which matches the single URL passed to execute.
            String url = params[0];

            try {
                URL uri = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) uri.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream is = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, which leads
                // to the same RESULT_CANCELED path as an I/O error.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
                connection.disconnect();
            } catch (IOException e) {
                // Any I/O failure yields null, which closes the activity with RESULT_CANCELED below.
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onDownloaded(bitmap);
        }

        /**
         * The bitmap is stored before setResult and finish, so it is already in AppState when the
         * activity closes; the dialog is dismissed last.
         */
        protected void onDownloaded(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            AppState.resultBitmap = bitmap;
            // For example, a failed download gives null, so resultBitmap is cleared to null and
            // the result code is RESULT_CANCELED.
            activity.setResult(bitmap != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            activity.finish();
            progressDialog.dismiss();
        }
    }
}
