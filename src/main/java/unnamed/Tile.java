/*
 * Holds one static value that can be changed at run time.
 */
package unnamed;

/**
 * Map tiles: width and height of a tile in pixels.
 */
public final class Tile {
	public static int defaultSize = 256;

	private Tile() {
	}
}
