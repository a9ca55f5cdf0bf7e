/*
 * Growable, array-backed list of objects that also serves as a raw Collection. All of its state
 * lives in one BufferState: the items array, the used count and the growth step. append and insert
 * grow the array when it is full, and removals shift later items down and clear the freed slots.
 * copy shares that state object, while clone copies the array into a new one. get and backingArray
 * index the array directly, so callers must stay below size.
 */
package unnamed;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

public class ObjectArrayList implements Collection, ItemList2 {

	/**
	 * Replaced by the private constructor, so a list made by copy sees every change made through
	 * the original, and the other way round.
	 */
	private BufferState store = new BufferState();

	private ObjectArrayList(BufferState state) {

		store = state;
	}

	public ObjectArrayList copy() {
		return new ObjectArrayList(this.store);
	}

	public ObjectArrayList() {
		this(64);
	}

	public ObjectArrayList(Object[] elements) {
		// A null or empty array starts with 64 slots; otherwise the capacity equals the element
		// count.
		this(elements != null && elements.length > 0 ? elements.length : 64, 0);

		if (elements == null) {
			return;
		}

		this.store.count = elements.length;

		for (int i = 0; i < elements.length; ++i) {
			this.store.items[i] = elements[i];
		}
	}

	@Override
	public Iterator iterator() {
		return new ElementIterator(this);
	}

	public void copyTo(Object[] target) {
		// Walks from the last used index down to zero, so target needs at least size() slots.
		int index = this.store.count;
		while (index-- > 0) {
			target[index] = this.store.items[index];
		}
	}

	public void sort() {
		sortWith(new ToStringComparator());
	}

	public void sortWith(ObjectComparator comparator) {
		// Trimming first makes the array hold exactly count items, so the sort sees no empty slots
		// and the sorted array is full as well.
		this.trimToSize();
		Object[] sorted = new Object[this.store.items.length];
		GeoMath.sort(this.store.items, sorted, 0, comparator);
		this.store.items = sorted;
	}

	public void trimToSize() {
		int length = this.store.items.length;

		if (this.store.count < length) {
			Object[] old = this.store.items;
			this.store.items = new Object[this.store.count];

			System.arraycopy(old, 0, this.store.items, 0, this.store.count);
		}
	}

	private void grow(int minCapacity) {
		int length = this.store.items.length;
		Object[] old = this.store.items;
		// A positive step adds that many slots and zero doubles the array: 64 slots become 74 with
		// step 10, or 128 with step 0. minCapacity wins if it is larger.
		int newCapacity = this.store.capacity > 0
				? length + this.store.capacity : length * 2;

		if (newCapacity < minCapacity) {
			newCapacity = minCapacity;
		}

		this.store.items = new Object[newCapacity];

		// Only the used slots are copied; the rest of the new array stays null.
		System.arraycopy(old, 0, this.store.items, 0, this.store.count);
	}

	public ObjectArrayList(int initialCapacity) {
		this(initialCapacity, 0);
	}

	public ObjectArrayList(int initialCapacity, int growstep) {
		super();

		if (initialCapacity < 0) {
			throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
		}

		this.store.items = new Object[initialCapacity];
		// Growth step; zero means the array doubles when it grows.
		this.store.capacity = growstep;
	}

	@Override
	public int size() {
		return this.store.count;
	}

	@Override
	public boolean isEmpty() {
		return this.store.count == 0;
	}

	@Override
	public boolean contains(Object element) {
		return this.indexOf(element, 0) >= 0;
	}

	public int indexOf(Object element) {
		return this.indexOf(element, 0);
	}

	public int indexOf(Object element, int start) {
		int found = -1;

		if (element == null) {
			// Null is matched by identity and other elements with equals, from start onward; -1
			// means nothing matched.
			while (start < this.store.count) {
				if (this.store.items[start] == null) {
					found = start;
					break;
				}

				++start;
			}
		} else {
			while (start < this.store.count) {
				if (element.equals(this.store.items[start])) {
					found = start;
					break;
				}

				++start;
			}
		}

		return found;
	}

	public int lastIndexOf(Object element) {
		// For an empty list this passes -1, so the loops do not run and the result is -1.
		return this.lastIndexOf(element, this.store.count - 1);
	}

	public int lastIndexOf(Object element, int start) {
		int found = -1;
		// Only the upper bound is checked; a negative start simply finds nothing.
		if (start >= this.store.count) {
			throw new IndexOutOfBoundsException(start + " >= " + this.store.count);
		}

		if (element == null) {
			while (start >= 0) {
				if (this.store.items[start] == null) {
					found = start;
					break;
				}

				--start;
			}
		} else {
			while (start >= 0) {
				if (element.equals(this.store.items[start])) {
					found = start;
					break;
				}

				--start;
			}
		}

		return found;
	}

	@Override
	public final Object get(int index) {
		// Checked only against the array length, not against the used count.
		return this.store.items[index];
	}

	public Object first() {
		return this.store.count == 0 ? null : this.store.items[0];
	}

	public Object last() {
		Object result = this.store.count == 0 ? null
				: this.store.items[this.store.count - 1];
		return result;
	}

	public void set(Object element, int index) {
		if (index >= this.store.count) {
			throw new ArrayIndexOutOfBoundsException(index + " >= "
					+ this.store.count);
		}

		this.store.items[index] = element;
	}

	public void removeAt(int index) {

		if (index >= this.store.count) {
			throw new ArrayIndexOutOfBoundsException(index + " >= "
					+ this.store.count);
		}

		if (index < 0) {
			throw new ArrayIndexOutOfBoundsException(index);
		}

		// Items after index move one slot left, and the freed last slot is nulled so it keeps no
		// reference.
		int moved = this.store.count - index - 1;
		if (moved > 0) {
			System.arraycopy(this.store.items, index + 1, this.store.items, index, moved);
		}

		--this.store.count;
		this.store.items[this.store.count] = null;
	}

	public void removeRange(int start, int length) {

		if (start < 0) {
			throw new ArrayIndexOutOfBoundsException(start);
		}

		if (start + length > this.store.count) {
			throw new ArrayIndexOutOfBoundsException(start + length + " >= "
					+ this.store.count);
		}

		int i = 0;
		while (i < length) {

			this.store.items[start + i] = null;

			++i;
		}

		// When the range ends at the last item nothing has to move; otherwise the tail is shifted
		// left over the cleared slots.
		if (start + length == this.store.count) {
			this.store.count -= length;
			return;
		}

		System.arraycopy(this.store.items, start + length, this.store.items, start,
				this.store.count - start - length);

		this.store.count -= length;
	}

	public final void insert(Object element, int index) {

		int newCount = this.store.count + 1;

		// index may equal size, which appends: with size 3, any index from 0 to 3 is accepted.
		if (index >= newCount) {
			throw new ArrayIndexOutOfBoundsException(index + " > "
					+ this.store.count);
		}

		if (newCount > this.store.items.length) {
			this.grow(newCount);
		}

		// Shifts the items from index onward one slot right to open the slot.
		System.arraycopy(this.store.items, index, this.store.items, index + 1,
				this.store.count - index);

		this.store.items[index] = element;
		++this.store.count;
	}

	public final void append(Object element) {
		int newCount = this.store.count + 1;
		if (newCount > this.store.items.length) {
			this.grow(newCount);
		}

		this.store.items[this.store.count++] = element;
	}

	public boolean removeElement(Object element) {

		int index = this.indexOf(element);

		// Only the first equal item is removed.
		boolean found = index >= 0 ? true : false;

		if (found) {

			this.removeAt(index);
			return found;
		}

		return found;
	}

	public Object removeAndReturn(Object element) {
		int index = this.indexOf(element);
		Object removed = index >= 0 ? this.store.items[index] : null;

		if (index >= 0) {
			this.removeAt(index);
		}

		return removed;
	}

	public void reset() {
		// A list above 1000 items gets a fresh 64-slot array so the large one can be freed.
		// Smaller lists only reset the count and leave the old references in the array.
		if (this.store.count > 1000) {
			this.clear();
		} else {
			this.store.count = 0;
		}
	}

	@Override
	public void clear() {
		this.store.items = new Object[64];
		this.store.count = 0;
	}

	public Object[] backingArray() {
		return this.store.items;
	}

	public Enumeration elements() {
		return new ElementIterator(this);
	}

	public void reverse() {
		for (int low = 0, high = this.store.count - 1; low < high
				&& low < this.store.count; ++low, --high) {
			Object lowItem = this.store.items[low];
			Object highItem = this.store.items[high];
			this.store.items[low] = highItem;

			this.store.items[high] = lowItem;
		}
	}

	@Override
	public Object clone() {

		ObjectArrayList copy = new ObjectArrayList((Object[]) null);
		// The new array has the same length and holds the same element references; the growth step
		// is not carried over and stays zero.
		copy.store.items = new Object[this.store.items.length];
		copy.store.count = this.store.count;

		Object[] items = this.store.items;
		System.arraycopy(items, 0, copy.store.items, 0, items.length);

		return copy;
	}

	public void addAllFrom(ObjectArrayList other) {

		// Reads the other list's array directly, but only up to its size.
		Object[] items = other.backingArray();

		int size = other.size();

		int i = 0;
		while (i < size) {

			this.append(items[i]);

			++i;
		}
	}

	@Override
	public Object[] toArray(Object[] target) {

		int i = 0;

		// Copies as many items as target has slots, reading each through get.
		while (i < target.length) {
			target[i] = this.get(i);
			++i;
		}

		return target;
	}

	public ObjectArrayList filter(Predicate2 predicate) {
		ObjectArrayList result = new ObjectArrayList();
		int size = this.size();

		int i = 0;
		while (i < size) {
			Object element = this.get(i);

			if (predicate.test(element)) {
				result.append(element);
			}

			++i;
		}

		return result;
	}

	@Override
	public Object[] toArray() {
		return this.toArray(new Object[this.size()]);
	}

	@Override
	public boolean add(Object element) {
		this.append(element);
		return true;
	}

	@Override
	public boolean remove(Object element) {
		return this.removeElement(element);
	}

	@Override
	public boolean containsAll(Collection collection) {
		boolean result = true;

		// Stops at the first element that is not found; an empty collection gives true.
		Iterator it = collection.iterator();
		while (it.hasNext()) {
			Object element = it.next();

			if (this.contains(element)) {
				continue;
			}

			result = false;

			break;
		}

		return result;
	}

	@Override
	public boolean addAll(Collection collection) {
		Iterator it = collection.iterator();

		while (it.hasNext()) {
			this.add(it.next());
		}

		return true;
	}

	@Override
	public boolean removeAll(Collection collection) {
		Iterator it = collection.iterator();

		// Each element removes at most one matching item, and the result is always true.
		while (it.hasNext()) {
			Object element = it.next();
			this.remove(element);
		}

		return true;
	}

	@Override
	public boolean retainAll(Collection collection) {
		throw new RuntimeException("Not implemented!");
	}
}
