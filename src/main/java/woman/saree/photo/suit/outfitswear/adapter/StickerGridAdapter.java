package woman.saree.photo.suit.outfitswear.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

import java.util.ArrayList;

import woman.saree.photo.suit.outfitswear.R;

/**
 * Grid of stickers from the "sticker" asset folder; items hold bare file names.
 */
public class StickerGridAdapter extends BaseAdapter {

    public StickerGridAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;
        // Same list object as AppState.stickerPaths, so changes to either show in both. Each new
        // adapter replaces the shared reference.
        AppState.stickerPaths = this.items;
        // Runs on every construction, handing d_2 a new config each time.
        initImageLoader(context);
    }

    Context context;
    LayoutInflater inflater;
    ArrayList<String> items = new ArrayList<String>();

    public static void initImageLoader(Context context) {
        c_2 defaultOptions = new c_2.a_2()
                .a(true)
                .b(true)
                .a(android.R.drawable.stat_sys_download)
                .b(android.R.drawable.ic_dialog_alert)
                .c(android.R.drawable.stat_notify_error)
                .d(true)
                .a(Bitmap.Config.RGB_565)
                .a(com.a.a.b.a.d.EXACTLY_STRETCHED)
                .a();
        e_2 config = new e_2.a_2(context)
                .a(3)
                .a()
                .a(new com.a.a.a.a.b.c())
                .a(com.a.a.b.a.g.LIFO)
                .a((c_2) null)
                .b();

        d_2.a().a(config);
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
        // Ids are positions, so they change if the list is reordered.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        StickerViewHolder viewHolder = null;
        // A row is inflated only when none is recycled. Recycled rows bring their holder through
        // the tag.
        if (vi == null) {
            viewHolder = new StickerViewHolder();

            vi = inflater.inflate(R.layout.frame_gridlay, null);
            viewHolder.imageView = (ImageView) vi.findViewById(R.id.clothitems);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (StickerViewHolder) vi.getTag();
        }
        String file = items.get(position);
        d_2.a().a("assets://sticker/" + file, viewHolder.imageView);
        return vi;
    }

    class StickerViewHolder {
        ImageView imageView;
    }
}
