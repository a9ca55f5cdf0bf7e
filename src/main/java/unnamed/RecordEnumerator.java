/*
 * Builds a sorted snapshot of the ids of matching records by insertion sort and hands them out one
 * at a time through getState. When it is the store's listener, every store change rebuilds the
 * snapshot, and the cursor is moved so the walk continues after the id returned last. Cursor state
 * is guarded by this object's lock, and the store's table is read under the store's own lock.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Walks the ids of the records that pass the filter, in the comparator's order (by id without
 * one). With keepUpdated the ids are read again after every add, replace or delete in the store.
 */
class RecordEnumerator implements Controllable, CellListener {
	private final RecordStore store;
	private final ConnectionTarget filter;
	private final ByteComparator comparator;
	private Vector ids = new Vector();
	private int index;
	private Integer lastId;
	private boolean stopped;

	RecordEnumerator(RecordStore store, ConnectionTarget filter, ByteComparator comparator, boolean keepUpdated) {
		this.store = store;
		this.filter = filter;
		this.comparator = comparator;
		// The snapshot is built before the listener is set, so a store event never finds it empty.
		rebuild();
		if (keepUpdated) {
			store.setListener(this);
		}
	}

	private synchronized void rebuild() {
		Vector result = new Vector();
		synchronized (store) {
			Enumeration keys = store.records.keys();
			while (keys.hasMoreElements()) {
				Integer id = (Integer) keys.nextElement();
				byte[] data = (byte[]) store.records.get(id);
				if (filter == null || filter.accept(data)) {
					int at = result.size();
					// The new id moves left past every id that should follow it, so equal ids keep
					// the order the table gave them.
					while (at > 0 && follows((Integer) result.elementAt(at - 1), id)) {
						at--;
					}
					result.insertElementAt(id, at);
				}
			}
		}
		// The whole vector is swapped at once, so the cursor never sees a half-built list.
		ids = result;
		// the walk goes on after the record returned last
		if (lastId != null && ids.indexOf(lastId) >= 0) {
			// The record returned last still matches, so the walk goes on right after its new
			// place in the sorted list.
			index = ids.indexOf(lastId) + 1;
		} else if (lastId != null) {
			// the record returned last is gone, so the one after it now sits at its place
			index = Math.min(index - 1, ids.size());
			// Once its record is gone, the last id is forgotten, so the next rebuild only clamps
			// the cursor.
			lastId = null;
		} else if (index > ids.size()) {
			// With nothing returned since the last loss, the cursor is only kept within the list.
			index = ids.size();
		}
	}

	private boolean follows(Integer a, Integer b) {
		if (comparator == null) {
			// Without a comparator, ids sort ascending.
			return a.intValue() > b.intValue();
		}
		// With a comparator, the stored record bytes are compared, not the ids.
		return comparator.compare((byte[]) store.records.get(a), (byte[]) store.records.get(b)) > 0;
	}

	/** Whether another record follows. */
	@Override
	public synchronized boolean isRunning() {
		return !stopped && index < ids.size();
	}

	/** The id of the next record. */
	@Override
	public synchronized int getState() {
		if (stopped || index >= ids.size()) {
			// This throws past the end or after stop, so callers check isRunning first.
			throw new AppException();
		}
		lastId = (Integer) ids.elementAt(index++);
		return lastId.intValue();
	}

	@Override
	public synchronized void stop() {
		stopped = true;
		// Emptying the ids makes isRunning false at once, and the stopped flag stops later store
		// events from rebuilding.
		ids = new Vector();
	}

	@Override
	public void onCellUpdated(PlatformApi cell, int index) {
		// Every kind of store change leads to the same full rebuild.
		if (!stopped) rebuild();
	}

	@Override
	public void onCellSelected(PlatformApi cell, int index) {
		if (!stopped) rebuild();
	}

	@Override
	public void onCellCleared(PlatformApi cell, int index) {
		if (!stopped) rebuild();
	}
}
