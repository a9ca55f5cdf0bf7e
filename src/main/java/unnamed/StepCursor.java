package unnamed;

/**
 * Similar to an {@link Iterator}, but with a number of rows and columns for nested loops.
 */
class StepCursor {
	/** The owner. */
	final SpatialGridIndex owner;

	/** The start-point. */
	public GridPoint start;

	/** The row-width. */
	public int rowLength;

	/** The column-height. */
	public int rowCount;

	/** The current-value. */
	private GridPoint current;

	/**
	 * Inits a new cursor.
	 * 
	 * @param owner
	 *            the owner.
	 */
	StepCursor(SpatialGridIndex owner) {
		this.owner = owner;
		// -1 marks a cursor that has not started; the first advance reads start, rowLength and
		// rowCount.
		colsLeft = -1;
		rowsLeft = -1;
	}

	/** The columns and rows left to traverse. */
	private int colsLeft, rowsLeft;

	/**
	 * Gets the next point.
	 * 
	 * @return true if there is another point.<br>
	 *         false else.
	 */
	public boolean advance() {
		// first call?
		boolean more;
		if (colsLeft == -1) {
			// init
			colsLeft = rowLength;
			rowsLeft = rowCount;

			more = true;
			// The first call always returns true with the start point; later calls mutate this
			// same GridPoint, so copy it to keep it.
			current = new GridPoint(start.x, start.y);
		} else {
			// decr column
			colsLeft--;

			// check remaining columns
			if (colsLeft > 0) {
				// advance within row
				more = true;
				// y moves within a row and x per row: start (0,0), rowLength 2, rowCount 2 gives
				// (0,0), (0,1), (1,0), (1,1), then false.
				current.y = current.y + 1;
			} else {
				// next row
				colsLeft = rowLength;
				rowsLeft--;

				// reset column
				current.y = start.y;
				current.x = current.x + 1;

				// another row?
				more = rowsLeft > 0;
			}
		}

		return more;
	}

	/**
	 * Gets the current.
	 * 
	 * @return the current point.
	 */
	public GridPoint getCurrent() {
		return current;
	}
}
