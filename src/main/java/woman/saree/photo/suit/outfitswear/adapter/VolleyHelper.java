/*
 * Keeps one Volley request queue and one Volley ImageLoader for the whole process, built from the
 * application context on the first getInstance call. The ImageLoader stores decoded bitmaps in an
 * in-memory LruCache under the key string Volley passes in. Requests go onto the shared queue with
 * a tag.
 */
package woman.saree.photo.suit.outfitswear.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyHelper {
    private static VolleyHelper instance;
    private RequestQueue requestQueue;
    private Context context;
    private ImageLoader imageLoader;

    private VolleyHelper(Context context) {
        // getInstance passes the application context, so this long-lived helper holds no Activity.
        this.context = context;
        // requestQueue is still null during construction, so this call creates the queue before
        // the ImageLoader needs it.
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    // LruCache counts each entry as size 1 unless sizeOf is overridden, so 20
                    // means at most 20 bitmaps, whatever their byte size.
                    private final LruCache<String, Bitmap> cache =
                            new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    // The first call creates the one helper, and its request queue, that every later call shares.
    public static synchronized VolleyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHelper(context.getApplicationContext());
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Creates the queue lazily on the first call and returns the same queue on every later
        // call.
        if (requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag marks the request so that RequestQueue.cancelAll with the same tag can cancel
        // the group later.
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
