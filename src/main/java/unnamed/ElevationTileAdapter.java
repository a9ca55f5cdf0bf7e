/*
 * Names elevation tiles by column and row for the tile cache estimate by reading each name from
 * the store; it never supplies a second name.
 */
package unnamed;

/**
 * Names the elevation tiles for TileCacheEstimate: the first form is the tile's path in the
 * elevation store; there is no second (source) form, so a tile is loaded from that path.
 */
class ElevationTileAdapter implements TextFormatter {
	final TileCacheEstimate estimate;
	final RecordStore2 store;

	ElevationTileAdapter(TileCacheEstimate estimate, RecordStore2 store) {
		this.estimate = estimate;
		this.store = store;
	}

	@Override
	public String formatFirst(int col, int row) {
		return store.readLabel(col, row);
	}

	@Override
	public String formatSecond(int col, int row) {
		return null;
	}
}
