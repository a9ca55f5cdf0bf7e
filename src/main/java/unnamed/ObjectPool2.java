package unnamed;

/**
 * @class ObjectPool2
 * 
 * @details Collect objects of same type for reuse. Pool operations are
 *          synchronized, the re-initialization after obtaining an object from
 *          the pool is not.
 */
public abstract class ObjectPool2 {

	protected int size;
	protected final int capacity;
	protected final boolean checkOnRelease;
	protected LinkedItem head;

	/**
	 * @brief constructor that checks items on release
	 * @param capacity
	 */
	public ObjectPool2(int capacity) {
		this(capacity, true);
	}

	/**
	 * @brief constructor
	 * @param capacity
	 *            the maximum number of object in the pool
	 * @param checkOnRelease
	 *            if true, check items with accepts method on releasing
	 */
	public ObjectPool2(int capacity, boolean checkOnRelease) {
		this.capacity = capacity;
		size = 0;
		this.checkOnRelease = checkOnRelease;
	}

	/**
	 * empties the pool
	 * @param capacity not used
	 */
	public void clear(int capacity) {
		// The capacity argument is ignored.
		size = 0;
		head = null;
	}
	
	protected abstract LinkedItem createItem();

	protected boolean accepts(LinkedItem an) {
		return true;
	}

	/**
	 * clear object that can't be released
	 * @param sameAsParameter
	 */
	protected void discard(LinkedItem sameAsParameter) {
	}

	public LinkedItem release(final LinkedItem an) {
		if (an != null) {
			// Rejected items go to discard and never enter the pool.
			if (checkOnRelease && !accepts(an))
				discard(an);
			else if (size < capacity) {
				synchronized (this) {
					// push onto the pool's list
					++size;
					an.next = head;
					head = an;
				}
			} else if (checkOnRelease)
				discard(an);
		}
		// Returning null lets callers write x = pool.release(x) to drop their reference.
		return null;
	}

	/**
	 * Push all objects of the chain to this pool
	 * 
	 * @param a
	 */
	public LinkedItem releaseAll(LinkedItem a) {
		if (a != null) {
			// Capacity is checked once for the whole chain. The chain is then either discarded
			// entirely or pushed item by item.
			if (size > capacity) {
				// pool is full, discard the whole chain
				LinkedItem n = a;
				while (n != null) {
					if (checkOnRelease) {
						accepts(n);
						discard(n);
					}
					n = n.next;
				}
			} else
				synchronized (this) {
					LinkedItem n;
					while (a != null) {
						// next is saved before a.next is overwritten by the push. Otherwise the
						// rest of the chain would be lost.
						n = a.next;
						if (checkOnRelease && !accepts(a))
							discard(a);
						else {
							++size;
							n = a.next;
							a.next = head;
							head = a;
						}
						a = n;
					}
				}
		}
		return null;
	}

	/**
	 * takes an object from the pool, or creates one if the pool is empty
	 * @return
	 */
	public LinkedItem obtain() {
		synchronized (this) {
			LinkedItem result;
			if (head == null) {
				result = createItem();
			} else {
				result = head;
				--size;
				head = head.next;
				// The item is unlinked so it does not keep references into the pool.
				result.next =  null;
			}
			return result;
			}
	}
}
