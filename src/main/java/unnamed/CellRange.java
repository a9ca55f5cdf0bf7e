/*
 * Walks the cells row by row from start: nextKey returns start shifted by (row, column), and no
 * keys come while start is null.
 */
package unnamed;

/**
 * The grid cells a proximity query of a SpatialGridIndex touches: rows (latitude) and columns
 * (longitude) from the start cell on, both ends included, handed out one key at a time.
 */
class CellRange {
	final SpatialGridIndex index;
	GridPoint start;
	int rows;
	int columns;
	private int row;
	private int column;

	CellRange(SpatialGridIndex index) {
		this.index = index;
	}

	public boolean hasNext() {
		return start != null && row <= rows;
	}

	public GridPoint nextKey() {
		GridPoint key = new GridPoint(start.x + row, start.y + column);
		// Column wraps after columns and row then moves on. With rows 1 and columns 1 this yields
		// offsets (0,0), (0,1), (1,0) and (1,1).
		if (++column > columns) {
			column = 0;
			row++;
		}
		return key;
	}
}
