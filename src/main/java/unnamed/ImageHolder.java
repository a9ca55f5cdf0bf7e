/*
 * Holds a BitmapHolder and a FloatQuad from the constructor; another FloatQuad can be set later,
 * and getImage logs when the image is null.
 */
package unnamed;

public class ImageHolder {

    private FloatQuad listener = null;
    private BitmapHolder image;
    private FloatQuad callback;

    ImageHolder(BitmapHolder image, FloatQuad callback) {
        this.image = image;
        this.callback = callback;
    }

    void setListener(FloatQuad listener) {
        this.listener = listener;
    }

    public BitmapHolder getImage() {
        if (image == null)
            Log2.writeLine("image is null");
        return image;
    }
}
