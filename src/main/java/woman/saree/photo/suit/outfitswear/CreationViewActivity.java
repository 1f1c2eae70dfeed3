package woman.saree.photo.suit.outfitswear;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import woman.saree.photo.suit.outfitswear.adapter.AlbumThumbnailAdapter;
import woman.saree.photo.suit.outfitswear.adapter.AppState;
import woman.saree.photo.suit.outfitswear.adapter.ImagePagerAdapter;

/**
 * Shows the saved pictures full screen, one per page, opened at AppState.position. The paths come
 * from the album grid that MyPhotoAlbulmActivity puts into gridView before starting this screen.
 */
public class CreationViewActivity extends AppCompatActivity {

    /**
     * Set by MyPhotoAlbulmActivity; its adapter is an AlbumThumbnailAdapter.
     */
    public static GridView gridView;

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creation_view);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        AlbumThumbnailAdapter albumAdapter = (AlbumThumbnailAdapter) gridView.getAdapter();
        List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < albumAdapter.getCount(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(BitmapFactory.decodeFile(albumAdapter.getPathAt(i)));
            images.add(imageView);
        }

        viewPager.setAdapter(new ImagePagerAdapter(images));
        // Opens on the picture tapped in the grid.
        viewPager.setCurrentItem(AppState.position);
    }
}
