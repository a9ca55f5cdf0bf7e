/*
 * Pairs an atlas texture holder with a bounds rectangle; both references are final.
 */
package unnamed;

public class ViewBounds {
    public final AtlasTextureHolder view;
    public final TileBounds bounds;

    public ViewBounds(AtlasTextureHolder view, TileBounds bounds) {
        this.view = view;
        this.bounds = bounds;
    }
}
