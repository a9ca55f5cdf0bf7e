/*
 * A thin wrapper over a Vector whose lookups and removals compare with equals, and which hands out
 * its elements as a new array.
 */
package unnamed;

import java.util.Vector;

/**
 * An ordered list of objects, compared with equals.
 */
public class ObjectList {
	private final Vector items = new Vector();

	public int size() {
		return items.size();
	}

	public Object get(int index) {
		return items.elementAt(index);
	}

	/** The elements; only the first size() slots are used. */
	public Object[] getElements() {
		Object[] a = new Object[items.size()];
		items.copyInto(a);
		return a;
	}

	public boolean contains(Object o) {
		return items.contains(o);
	}

	/**
	 * index may run from 0 to size(); Vector throws outside that range.
	 */
	public void insert(Object o, int index) {
		items.insertElementAt(o, index);
	}

	public void append(Object o) {
		items.addElement(o);
	}

	public boolean remove(Object o) {
		return items.removeElement(o);
	}

	/** Removes the element equal to o and returns the one that was listed, or null. */
	public Object removeElement(Object o) {
		int i = items.indexOf(o);
		if (i < 0) {
			return null;
		}
		// Returns the listed object rather than o, because an equal object may be a different
		// instance.
		Object listed = items.elementAt(i);
		items.removeElementAt(i);
		return listed;
	}

	public void reset() {
		items.removeAllElements();
	}
}
