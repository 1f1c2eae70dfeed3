/*
 * Holds one frame's image URL in a public field, with a matching getter and setter.
 */
package woman.saree.photo.suit.outfitswear.adapter;

public class FrameItem {
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
