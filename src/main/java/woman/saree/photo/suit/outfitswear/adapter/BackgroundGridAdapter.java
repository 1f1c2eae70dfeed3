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
 * Grid of backgrounds from the "background" asset folder; items hold bare file names.
 */
public class BackgroundGridAdapter extends BaseAdapter {

    public BackgroundGridAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;
        // Publishes the same list object, not a copy, so later changes to either are seen through
        // both. Each new adapter replaces the shared reference.
        AppState.clothPaths = this.items;
        // Runs on every construction, so each new adapter hands d_2 a freshly built config.
        initImageLoader(context);
    }

    Context context;
    LayoutInflater inflater;
    ArrayList<String> items = new ArrayList<String>();

    public static void initImageLoader(Context context) {
        c_2 defaultOptions = new c_2.a_2()
                .a(true).b(true)
                .a(android.R.drawable.stat_sys_download)
                .b(android.R.drawable.ic_dialog_alert)
                .c(android.R.drawable.stat_notify_error).d(true)
                .a(Bitmap.Config.RGB_565)
                .a(com.a.a.b.a.d.EXACTLY_STRETCHED).a();

        e_2 config = new e_2.a_2(context)
                .a(3).a()
                .a(new com.a.a.a.a.b.c()).a(com.a.a.b.a.g.LIFO)
                .a((c_2) null).b();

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

        BackgroundViewHolder viewHolder = null;
        // A row is inflated only when none is recycled. A recycled row brings its holder through
        // the tag, so findViewById runs once per row.
        if (vi == null) {
            viewHolder = new BackgroundViewHolder();

            vi = inflater.inflate(R.layout.frame_gridlay, null);
            viewHolder.imageView = (ImageView)vi.findViewById(R.id.clothitems);
            vi.setTag(viewHolder);
        }else {
            viewHolder = (BackgroundViewHolder)vi.getTag();
        }
        String file = items.get(position);
        d_2.a().a("assets://background/" + file, viewHolder.imageView);
        return vi;
    }

    class BackgroundViewHolder {
        ImageView imageView;
    }
}
