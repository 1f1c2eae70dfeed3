/*
 * Static fields that the adapters in this package read and write to share selections and results,
 * such as the tapped URL, the chosen frame and the resulting bitmap. BackgroundGridAdapter,
 * StickerGridAdapter and the frame adapters overwrite clothPaths, stickerPaths and resultBitmap
 * directly. alpha starts fully opaque at 255.
 */
package woman.saree.photo.suit.outfitswear.adapter;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AppState {
    public static String selectedUrl;
    public static String frameMode;
    public static String selectedFrame;
    public static Bitmap bitmap;
    public static Bitmap resultBitmap;
    public static ArrayList<String> clothPaths = new ArrayList<>();
    public static ArrayList<String> stickerPaths = new ArrayList<>();
    public static String pendingPath;
    public static int alpha = 255;
    public static int defaultValue = 1;
    public static String splashJsonUrl = "https://files.example/ads/splash.json";
    public static String withoutFaceJsonUrl = "https://files.example/withoutface.json";
    public static String faceSareeJsonUrl = "https://files.example/FaceSaree.json";

    public static String message;
    public static String label;
    public static int position;
    public static String imageUrl;
    public static String cachePath;
    public static String cacheUrl;
    public static String cacheKey;
}
