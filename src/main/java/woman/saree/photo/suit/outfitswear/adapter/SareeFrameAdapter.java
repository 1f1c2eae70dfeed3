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

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

import java.io.IOException;
import java.util.ArrayList;

import woman.saree.photo.suit.outfitswear.R;
import woman.saree.photo.suit.outfitswear.SareeFrameOnlineActivity;

/**
 * Recycler list of bundled frame images. frameMode picks the asset folder, and a click stores the
 * decoded frame in AppState.resultBitmap before closing the activity.
 */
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
     * A BitmapDrawable hands back its own bitmap. Any other drawable is painted into a new
     * ARGB_8888 bitmap of its intrinsic size, which must be positive or createBitmap throws.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(10, 10, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void initImageLoader(Activity activity) {
        c_2 defaultOptions = new c_2.a_2()
                .a(true).b(true)
                .a(android.R.drawable.stat_sys_download)
                .b(android.R.drawable.ic_dialog_alert)
                .c(android.R.drawable.stat_notify_error).d(true)
                .a(Bitmap.Config.RGB_565)
                .a(com.a.a.b.a.d.EXACTLY_STRETCHED).a();
        e_2 config = new e_2.a_2(activity)
                .a(3).a()
                .a(new com.a.a.a.a.b.c()).a(com.a.a.b.a.g.LIFO)
                .a((c_2) null).b();
        d_2.a().a(config);
    }

    @Override
    public int getItemCount() {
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
        // "Face" reads from sareFrameTwo and "WithoutFace" from sareFrame. Any other mode binds
        // nothing, so a recycled row keeps its old image.
        if(AppState.frameMode == "Face") {
            d_2.a().a("assets://sareFrameTwo/" + frameNames.get(position), holder.imageView);
        }else if(AppState.frameMode == "WithoutFace") {
            d_2.a().a("assets://sareFrame/" + frameNames.get(position), holder.imageView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stored before the asset is opened, so selectedFrame is set even if loading
                // fails.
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
