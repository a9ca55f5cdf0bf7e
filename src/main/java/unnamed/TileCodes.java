/*
 * Maps a tile at any zoom onto the base-zoom tiles and blocks of a map subfile. alignTile gives
 * the base-tile range, and also a bitmask when the tile is finer than the base. clipTile then
 * turns that range into block indices. The parity helpers each return one 16-bit mask bit, chosen
 * by the tile's position inside its base tile.
 */
package unnamed;

final class TileCodes
{
	/**
	 * Used when the tile is one level below the base; it returns four bits, which cover the 2x2
	 * sub-cells of the tile's quarter.
	 */
	private static int bitmaskFor(TileNode coord)
	{
		return coord.tileX % 2 == 0 && coord.tileY % 2 == 0 ?
		0xcc00 :
			(coord.tileX & 1) == 1 && coord.tileY % 2 == 0 ?
			0x3300 :
				coord.tileX % 2 == 0 && (coord.tileY & 1) == 1 ?
				0x00cc :
					0x0033;
	}

	private static int parityMaskLow(long x, long y)
	{
		return x % 2L == 0L && y % 2L == 0L ?
		0x0080 :
			x % 2L == 1L && y % 2L == 0L ?
			0x0040 :
				x % 2L == 0L && y % 2L == 1L ?
				0x0008 :
					0x0004;
	}

	private static int parityMaskMid(long x, long y)
	{
		return x % 2L == 0L && y % 2L == 0L ?
		0x0020 :
			x % 2L == 1L && y % 2L == 0L ?
			0x0010 :
				x % 2L == 0L && y % 2L == 1L ?
				0x0002 :
					0x0001;
	}

	private static int parityMaskHigh(long x, long y)
	{
		return x % 2L == 0L && y % 2L == 0L ?
		0x8000 :
			x % 2L == 1L && y % 2L == 0L ?
			0x4000 :
				x % 2L == 0L && y % 2L == 1L ?
				0x0800 :
					0x0400;
	}

	private static int parityMaskTop(long x, long y)
	{
		return x % 2L == 0L && y % 2L == 0L ?
		0x2000 :
			x % 2L == 1L && y % 2L == 0L ?
			0x1000 :
				x % 2L == 0L && y % 2L == 1L ?
				0x0200 :
					0x0100;
	}

	static void alignTile(QueryParameters params, TileNode coord, SubFileParameter subFile)
	{
		// Example: zoom 12 on base 14 gives shift 2, so tileX 5 covers base tiles 20 to 23. A
		// finer tile maps to one parent tile and needs the bitmask instead.
		if (coord.zoomLevel < subFile.baseZoomLevel) {
			int shift = subFile.baseZoomLevel - coord.zoomLevel;
			params.fromBaseTileX = coord.tileX << shift;
			params.fromBaseTileY = coord.tileY << shift;
			params.toBaseTileX = params.fromBaseTileX + (1 << shift) - 1L;
			params.toBaseTileY = params.fromBaseTileY + (1 << shift) - 1L;
			params.useTileBitmask = false;
		} else if (coord.zoomLevel > subFile.baseZoomLevel) {
			int shift = coord.zoomLevel - subFile.baseZoomLevel;
			params.fromBaseTileX = coord.tileX >>> shift;
			params.fromBaseTileY = coord.tileY >>> shift;
			params.toBaseTileX = params.fromBaseTileX;
			params.toBaseTileY = params.fromBaseTileY;
			params.useTileBitmask = true;
			params.queryTileBitmask = quadrantCode(coord, shift);
		} else {
			params.fromBaseTileX = coord.tileX;
			params.fromBaseTileY = coord.tileY;
			params.toBaseTileX = params.fromBaseTileX;
			params.toBaseTileY = params.fromBaseTileY;
			params.useTileBitmask = false;
		}
	}

	static void clipTile(QueryParameters params, SubFileParameter subFile)
	{
		// Indices are relative to the subfile's top-left boundary tile and clamped to 0 through
		// blocksWidth-1 or blocksHeight-1.
		params.fromBlockX = Math.max(params.fromBaseTileX - subFile.boundaryTileLeft, 0L);
		params.fromBlockY = Math.max(params.fromBaseTileY - subFile.boundaryTileTop, 0L);
		params.toBlockX = Math.min(params.toBaseTileX - subFile.boundaryTileLeft, subFile.blocksWidth - 1L);
		params.toBlockY = Math.min(params.toBaseTileY - subFile.boundaryTileTop, subFile.blocksHeight - 1L);
	}

	static int quadrantCode(TileNode coord, int shift)
	{
		int quadrant;
		if (shift == 1) {
			quadrant = bitmaskFor(coord);
		} else {
			// parity of the two levels below the base tile selects the mask
			long x = coord.tileX >>> shift - 2;
			long y = coord.tileY >>> shift - 2;
			long halfX = x >>> 1;
			long halfY = y >>> 1;
			quadrant = halfX % 2L == 0L && halfY % 2L == 0L ?
			parityMaskHigh(x, y) :
				halfX % 2L == 1L && halfY % 2L == 0L ?
				parityMaskTop(x, y) :
					halfX % 2L == 0L && halfY % 2L == 1L ?
					parityMaskLow(x, y) :
						parityMaskMid(x, y);
		}

		return quadrant;
	}
}
