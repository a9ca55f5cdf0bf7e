/*
 * Array-backed list of TileNode entries in which holding a node means it has been locked. clear
 * unlocks the entries, and copyFrom takes over another list's entries.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;

public final class DrawCommandList {

	public static Comparator COMPARATOR = new TileOrderComparator();
	public int size = 0;
	public TileNode[] items;
	int version;

	public DrawCommandList() {
		items = new TileNode[1];
	}

	public DrawCommandList(int minCapacity) {
		items = new TileNode[minCapacity];
	}

	/**
	 * Calls lock on each held node, despite the method's name; copyFrom relies on this to keep
	 * shared nodes locked.
	 */
	public void releaseAll() {
		for (int i = 0; i < size; ++i) {
			items[i].lock();
		}
	}

	public void clear() {
		for (int i = 0; i < size; ++i) {
			items[i].unlock();
		}
		Arrays.fill(items, null);
		size = 0;
		version = 0;
	}

	/**
	 * The source nodes are locked before this list unlocks and drops its own, so a node held by
	 * both lists still carries a lock. The array takes the source's capacity, and version stays 0
	 * because clear reset it.
	 */
	public void copyFrom(DrawCommandList src) {
		src.releaseAll();
		this.clear();
		if (src.items.length != this.items.length) {
			items = new TileNode[src.items.length];
		}
		System.arraycopy(src.items, 0, items, 0, src.size);
		size = src.size;
	}
}
