/*
 * A single method that takes a decoded tile with the view and scale and returns a bitmap.
 */
package unnamed;

/**
 * Draws onto a map tile after it is decoded (the overlay files); col/row give the tile in the map.
 */
public interface TilePostprocessor {
	BitmapHolder render(MapViewport viewport, float scale, int col, int row, BitmapHolder tile);
}
