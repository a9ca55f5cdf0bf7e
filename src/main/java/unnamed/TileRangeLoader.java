/*
 * Fills one rasterized scanline span with tiles, adding to owner.tileSet each missing column at
 * row y. Columns wrap over 2^level, and filling stops once the array is full.
 */
package unnamed;

class TileRangeLoader extends PolygonRasterizer {
	final ViewConfig owner;

	TileRangeLoader(ViewConfig owner2) {
		super();
		this.owner = owner2;
	}

	@Override
	protected void drawSpan(int y, int xMin, int xMax) {
		TileNode[] tiles = owner.tileSet.items;
		int nTiles = owner.tileSet.size;
		int maxTiles = tiles.length;
		int maxSpan = (1 << level);

		for (int x = xMin; x < xMax; x++) {
			TileNode viewTile = null;
			if (nTiles == maxTiles) {
				ViewConfig.logger.debug("too many tiles {}", maxTiles);
				break;
			}
			int xWrapped = -1;
			if (x >= 0 && x < maxSpan)
				xWrapped = x;
			else {
				// Wraps one span width. At level 3, maxSpan is 8, so x=-1 maps to 7, x=9 to 1, and
				// x=-9 to -1, which is skipped.
				if (x < 0)
					xWrapped = maxSpan + x;
				else
					xWrapped = x - maxSpan;
				if (xWrapped < 0 || xWrapped >= maxSpan)
					continue;
			}
			// A linear search keeps each (x, y) tile from being added twice.
			for (int index = 0; index < nTiles; index++) {
				if (tiles[index].tileX == xWrapped
						&& tiles[index].tileY == y) {
					viewTile = tiles[index];
					break;
				}
			}
			if (viewTile == null) {
				viewTile = owner.createTile(xWrapped, y, level);
				tiles[nTiles++] = viewTile;
			}
		}
		owner.tileSet.size = nTiles;
	}
}
