/*
 * Supplies two texts for a cell (x, y), both read from the map set's current map data: one laid
 * out with the stored name, one the character there.
 */
package unnamed;

class TileSourceAdapter implements TextFormatter {
	final TileCacheEstimate estimate;
	final MapSet map;
	final String name;

	TileSourceAdapter(TileCacheEstimate estimate, MapSet map, String name) {
		this.estimate = estimate;
		this.map = map;
		this.name = name;
	}

	@Override
	public String formatFirst(int x, int y) {
		return map.getMapData().layoutText(name, x, y);
	}

	@Override
	public String formatSecond(int x, int y) {
		return map.getMapData().getCharAt(x, y);
	}
}
