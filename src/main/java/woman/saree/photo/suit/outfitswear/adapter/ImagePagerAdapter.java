/*
 * Pages through the ImageView objects it is given. instantiateItem adds the view for a position to
 * the pager and returns that view as the page key. isViewFromObject matches a page by identity,
 * and destroyItem removes the same view.
 */
package woman.saree.photo.suit.outfitswear.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * PagerAdapter that pages through a fixed list of ImageViews.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private List<ImageView> images;
    public ImagePagerAdapter(List<ImageView> images)
    {
        this.images = images;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The same ImageView objects are reused, so each one must be removed here before
        // instantiateItem can add it to the container again.
        container.removeView(images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView image = images.get(position);
        container.addView(image);
        return image;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
