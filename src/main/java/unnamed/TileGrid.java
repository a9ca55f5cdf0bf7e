/*
 * Stores tile bitmaps in an access-ordered map under a key built from column and row, so reads and
 * writes keep recently used tiles at the end and trimTo evicts from the front. markLoading makes
 * room before a load, put stores and trims, and the listener is called outside the lock.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The tiles a TileLayer holds, by column and row. Holds at most capacity tiles; storing more
 * drops the tile used longest ago. The listener is told about each stored tile, so the view
 * redraws with it, unless the grid is busy (while the layer waits for its loads); the layer's
 * paused flag (tiles load in the background, not while drawing) is kept with it.
 */
public class TileGrid {
	public TileListener listener;
	public volatile boolean busy;

	private final TileLayer owner;
	private final int capacity;
	private final int columns;
	private final int rows;
	/**
	 * Because the map is access-ordered, get moves an entry to the end while containsKey does not.
	 */
	private final LinkedHashMap tiles;
	private boolean paused;

	public TileGrid(TileLayer owner, int capacity, int columns, int rows) {
		this.owner = owner;
		this.capacity = capacity;
		this.columns = columns;
		this.rows = rows;
		this.tiles = new LinkedHashMap(capacity + 1, 0.75f, true);
	}

	private static Long key(int column, int row) {
		// The column goes in the high 32 bits and the row in the low 32 bits; the mask keeps a
		// negative row from filling the column bits, so column 1 and row -1 give
		// 0x00000001FFFFFFFF.
		return new Long(((long) column << 32) | (row & 0xffffffffL));
	}

	public synchronized boolean contains(int column, int row) {
		return tiles.containsKey(key(column, row));
	}

	public synchronized BitmapHolder get(int column, int row) {
		return (BitmapHolder) tiles.get(key(column, row));
	}

	/** makes room for the tile about to be stored, before its image is made */
	public synchronized void markLoading(int column, int row) {
		// Trims to one below capacity so the coming put need not evict; a tile already stored
		// needs no room.
		if (!tiles.containsKey(key(column, row)))
			trimTo(capacity - 1);
	}

	public void put(int column, int row, BitmapHolder tile) {
		TileListener l;
		synchronized (this) {
			tiles.put(key(column, row), tile);
			trimTo(capacity);
			// The listener is read under the lock but called after it is released, so its redraw
			// does not run while the grid is locked.
			l = busy ? null : listener;
		}
		if (l != null)
			l.onUpdate();
	}

	private void trimTo(int size) {
		// Iteration starts at the least recently used entry, so those entries go first.
		for (Iterator it = tiles.entrySet().iterator(); tiles.size() > size && it.hasNext();) {
			it.next();
			it.remove();
		}
	}

	/** gives the cell the stored tile of its column and row, if there is one */
	public synchronized void fill(ImageLayoutCell cell) {
		BitmapHolder tile = (BitmapHolder) tiles.get(key(cell.col, cell.row));
		if (tile != null)
			cell.image = tile;
	}

	public synchronized void clear() {
		tiles.clear();
	}

	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
	}

	public String toString() {
		return "TileGrid " + columns + "x" + rows + " " + tiles.size() + "/" + capacity + " of " + owner;
	}
}
