/*
 * The two results that a tile render reports to its sink when it finishes.
 */
package unnamed;

/**
 * Outcome of loading a tile.
 */
public enum TileStatus {
	SUCCESS,
	FAILED
}
