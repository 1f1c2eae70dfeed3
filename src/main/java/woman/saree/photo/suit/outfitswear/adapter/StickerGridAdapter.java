/*
 * Fills a grid with sticker images bundled under the APK's assets sticker folder. The constructor
 * stores the list of file names, publishes it as AppState.stickerPaths and configures the
 * process-wide Universal Image Loader. getView asks that loader to fetch each name asynchronously
 * into the row's ImageView. Rows reuse recycled views through a holder kept in the tag.
 */
package woman.saree.photo.suit.outfitswear.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import woman.saree.photo.suit.outfitswear.R;

public class StickerGridAdapter extends BaseAdapter {

    public StickerGridAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;
        // Shares the same list object, so later changes made through either reference are seen
        // through the other.
        AppState.stickerPaths = this.items;
        // Runs on every construction, handing ImageLoader a new config each time.
        initImageLoader(context);
    }

    Context context;
    LayoutInflater inflater;
    ArrayList<String> items = new ArrayList<String>();

    /**
     * Builds display defaults with placeholders, caching and RGB_565 stretched bitmaps. It also
     * builds a configuration with MD5 disk cache names, one cached size per image and newest-first
     * request order. The configuration receives null as its default display options rather than
     * the options built above. Both are then applied to the shared ImageLoader.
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
                .defaultDisplayImageOptions(null)
                .build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        StickerViewHolder viewHolder = null;
        // A new row is inflated and tagged only when no recycled view is offered; otherwise the
        // holder stored in the recycled view's tag is reused.
        if (vi == null) {
            viewHolder = new StickerViewHolder();

            vi = inflater.inflate(R.layout.frame_gridlay, null);
            viewHolder.imageView = (ImageView) vi.findViewById(R.id.clothitems);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (StickerViewHolder) vi.getTag();
        }
        String file = items.get(position);
        ImageLoader.getInstance().displayImage("assets://sticker/" + file, viewHolder.imageView);
        return vi;
    }

    class StickerViewHolder {
        ImageView imageView;
    }
}
