/*
 * Writes small solid PNGs into the saved-pictures folder and checks the album grid and the viewer
 * it opens. It also checks a second album leaving the first grid's count alone, and a missing
 * folder giving an empty grid. The @After hook sets AppState.position back to 0, which the viewer
 * reads to pick its first page. Helpers map a file name back to its colour and find the page the
 * pager is scrolled to.
 */
package woman.saree.photo.suit.outfitswear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static woman.saree.photo.suit.outfitswear.FrameChooserTest.assertSamePixels;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import woman.saree.photo.suit.outfitswear.adapter.AppState;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @After
    public void reset() {
        AppState.position = 0;
    }

    /** Job 14: saved pictures show as thumbnails; a tap opens the viewer on that picture, paging to the others. */
    @Test
    public void savedPicturesShowAndOpenInViewer() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.save_name));
        assertTrue(dir.mkdirs());
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        // Widths 4, 5 and 6 differ per file, so each thumbnail being 110 wide shows it is scaled
        // rather than shown at source size.
        for (int i = 0; i < colors.length; i++) {
            TestSupport.writePng(new File(dir, "Image-" + i + ".png"), TestSupport.solid(4 + i, 3, colors[i]));
        }
        MyPhotoAlbulmActivity album = Robolectric.buildActivity(MyPhotoAlbulmActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.GridView);
        // Thumbnails load off the test thread, so the grid is polled until its three children
        // exist.
        TestSupport.waitUntil(() -> grid.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            Bitmap thumb = shown((ImageView) grid.getChildAt(i).findViewById(R.id.clothitems));
            assertEquals(110, thumb.getWidth());
            // Grid order need not match file order, so the expected colour comes from the item's
            // path; (55, 55) is the middle of a 110-wide thumbnail.
            assertEquals(colorOf((String) grid.getItemAtPosition(i), colors), thumb.getPixel(55, 55));
        }

        // Tapping item 1 must both start CreationViewActivity and leave position 1 for its
        // ViewPager.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent started = shadowOf(album).getNextStartedActivity();
        assertEquals(CreationViewActivity.class.getName(), started.getComponent().getClassName());
        CreationViewActivity viewer = Robolectric.buildActivity(CreationViewActivity.class, started).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        // Page 1 first, then back to 0 and on to 2, so paging in both directions shows the
        // matching file's pixels.
        for (int page : new int[] {1, 0, 2}) {
            pager.setCurrentItem(page, false);
            TestSupport.waitUntil(() -> currentPage(pager) != null);
            String path = (String) grid.getItemAtPosition(page);
            assertSamePixels(BitmapFactory.decodeFile(path), shown(currentPage(pager)));
        }
    }

    /** Job 14: an album opened again after a new save leaves the first grid on its own pictures. */
    @Test
    public void secondAlbumLeavesFirstGridItsOwnCount() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.save_name));
        assertTrue(dir.mkdirs());
        TestSupport.writePng(new File(dir, "Image-0.png"), TestSupport.solid(4, 3, Color.RED));
        MyPhotoAlbulmActivity first = Robolectric.buildActivity(MyPhotoAlbulmActivity.class).setup().get();
        // Image-1 is written after the first album loaded; the second album sees two files, yet
        // the first grid's adapter must still report 1.
        TestSupport.writePng(new File(dir, "Image-1.png"), TestSupport.solid(4, 3, Color.BLUE));
        Robolectric.buildActivity(MyPhotoAlbulmActivity.class).setup();
        GridView grid = first.findViewById(R.id.GridView);
        assertEquals(1, grid.getAdapter().getCount());
        TestSupport.waitUntil(() -> grid.getChildCount() == 1);
    }

    /** Job 14: with no saved-pictures folder the grid is empty. */
    @Test
    public void missingFolderGivesEmptyGrid() throws Exception {
        MyPhotoAlbulmActivity album = Robolectric.buildActivity(MyPhotoAlbulmActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.GridView);
        // Waiting for a laid-out grid makes the zero child count meaningful rather than a sign
        // that layout has not run yet.
        TestSupport.waitUntil(() -> grid.getWidth() > 0);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, grid.getChildCount());
    }

    /**
     * The digit sits five characters from the end, before ".png": in "Image-2.png" (length 11)
     * index 6 is '2', giving colors[2]; only single-digit names work.
     */
    private static int colorOf(String path, int[] colors) {
        return colors[path.charAt(path.length() - 5) - '0'];
    }

    private static Bitmap shown(ImageView view) {
        // Assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The current page is the laid-out child whose left edge equals the pager's scroll offset;
     * null until one is laid out, which callers poll for.
     */
    private static ImageView currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) {
                return (ImageView) child;
            }
        }
        return null;
    }
}
