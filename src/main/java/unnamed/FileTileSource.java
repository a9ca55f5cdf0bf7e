/*
 * Builds tile names and paths from the map set's tile name and the tile coordinates: for name "m",
 * tile (3, 4) is "m_3_4" and, with base "maps/", the file "maps/m_3_4.jpg".
 */
package unnamed;

/**
 * Tiles read from files: tile (x, y) of a map is the file "name_x_y.jpg" below the map's path,
 * where name is the map's tile name.
 */
public class FileTileSource extends TileSource {
	private final MapSet map;

	public FileTileSource(MapSet map) {
		this.map = map;
	}

	/** the tile's name, as it is keyed inside a package */
	@Override
	public String formatCoordinates(int tileX, int tileY) {
		return map.getMapData().sourceText + "_" + tileX + "_" + tileY;
	}

	/** the tile's file below base */
	@Override
	public String formatUrl(String base, int tileX, int tileY, boolean useUrl) {
		// No separator is inserted, so base must end with one; a null base leaves a relative name.
		return (base == null ? "" : base) + formatCoordinates(tileX, tileY) + ".jpg";
	}
}
