/*
 * A polygon rasterizer whose span callback marks the tiles of the tile layer that lie inside each
 * span row as active. Spans that reach past the left or right edge of the 2^level-wide grid add
 * wrapped copies of existing tiles. The copies are stored after the first c entries of the tile
 * array and counted in baseIndex.
 */
package unnamed;

class TileBorderFiller extends PolygonRasterizer {
	final TileLayer3 tileLayer;

	TileBorderFiller(TileLayer3 tileLayer3) {
		super();

		this.tileLayer = tileLayer3;

	}

	@Override
	protected void drawSpan(int y, int x2, int x3) {
		int x1;

		TileNode[] tiles = this.tileLayer.tiles.items;
		int c = this.tileLayer.tiles.size;

		for (int i = 0; i < c; ++i) {
			TileNode element = tiles[i];
			if (element.tileY == y && element.tileX >= x2 && element.tileX < x3) {
				element.active = true;
			}
		}

		int size = 1 << this.level;
		// Kacheln außerhalb des Bereichs werden als Kopie der umgebrochenen Kachel angelegt
		if (x2 < 0 || x3 >= size) {
			// At level 2 the size is 4, so for a span from -1 to 5 column -1 wraps to tile 3 and
			// column 4 wraps to tile 0.
			for (int x = x2; x < x3; ++x) {
				if (x >= 0 && x < size) {
				} else {
					if (x < 0) {
						x1 = size + x;
					} else {
						x1 = x - size;
					}
					if (x1 >= 0 && x1 < size) {
						boolean exists = false;
						// Copies already added are looked up only in the slots from c up to c plus
						// baseIndex.
						for (int i = c; i < c + this.tileLayer.baseIndex; ++i) {
							if (tiles[i].tileX == x && tiles[i].tileY == y) {
								exists = true;
								break;
							}
						}
						// Nur, wenn die Kachel nicht existiert:
						if (!exists) {
							// Kachel in Base suchen von der wir eine Spiegelkopie erzeugen können
							TileNode src = null;
							for (int i = 0; i < c; ++i) {
								if (tiles[i].tileX == x1 && tiles[i].tileY == y) {
									src = tiles[i];
									break;
								}
							}
							if (src != null) {
								// With no free slot left, the whole span stops here and later
								// columns get no copies.
								if (this.tileLayer.baseIndex + c >= tiles.length) {
									return;
								}
								TileNode tile = new TileNode(null, x, y, this.level);
								tile.active = true;
								tile.parent = src;
								src.active = true;
								tiles[c + this.tileLayer.baseIndex++] = tile;
							}
						}
					}
				}
			}
		}
	}
}
