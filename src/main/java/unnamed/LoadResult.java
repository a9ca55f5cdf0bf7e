/*
 * Four outcome values, covering a missing tile and a delayed result.
 */
package unnamed;

public enum LoadResult {
    SUCCESS,
    FAILED,
    TILE_NOT_FOUND,
    DELAYED
}
