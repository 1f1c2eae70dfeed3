/*
 * Shows a list of image file paths as a grid of 110 by 110 pixel thumbnails, decoding each file
 * again on every getView call. The constructor that takes a list also stores that list in the
 * static sharedPaths field, so sharedPaths holds whichever list the most recent such construction
 * received. Rows reuse recycled views through a holder kept in each view's tag.
 */
package woman.saree.photo.suit.outfitswear.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import woman.saree.photo.suit.outfitswear.R;

public class AlbumThumbnailAdapter extends BaseAdapter {

    /**
     * Sets only the context, so items keeps its empty default list and getCount returns 0.
     */
    public AlbumThumbnailAdapter(Context context) {
        this.context = context;
    }

    public AlbumThumbnailAdapter(Context context, ArrayList<String> items) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.items = items;

        // The field is static, so this one reference is shared by every instance; the same list
        // object is stored, not a copy.
        this.sharedPaths = this.items;
    }

    public String getPathAt(int position) {
        return items.get(position);
    }

    Context context;
    LayoutInflater inflater;
    static ArrayList<String> sharedPaths = new ArrayList<>();
    ArrayList<String> items = new ArrayList<String>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getPathAt(position);
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is simply the position.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        AlbumViewHolder viewHolder = null;
        // A new row is inflated and tagged only when no recycled view is offered; otherwise the
        // holder stored in the recycled view's tag is reused.
        if (vi == null) {
            viewHolder = new AlbumViewHolder();

            vi = inflater.inflate(R.layout.alblum_single_item, null);
            viewHolder.imageView = (ImageView)vi.findViewById(R.id.clothitems);
            vi.setTag(viewHolder);
        }else {
            viewHolder = (AlbumViewHolder)vi.getTag();
        }
        String file = items.get(position);
        // The whole file is decoded at full size, then ThumbnailUtils center-crops and scales it
        // down to 110 by 110 pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(file);
        viewHolder.imageView.setImageBitmap(
                ThumbnailUtils.extractThumbnail(bitmap, 110, 110));
        return vi;
    }

    class AlbumViewHolder {
        ImageView imageView;
    }
}
