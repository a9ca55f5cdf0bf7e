/*
 * Recycles LinkedItem objects through a singly linked free list headed by freeList, using each
 * item's next link both on the free list and in callers' lists. take pops the head or creates a
 * new item, and release pushes an item once clear accepts it. reclaim and remove hand back a whole
 * list or one unlinked item. The pool has no locking.
 */
package unnamed;

/**
 * Unbounded pool of linked items: released items go onto a free list, take reuses them before
 * asking the subclass to create a new one.
 */
public abstract class BufferPoolBase {

	protected LinkedItem freeList;

	protected abstract LinkedItem create();

	/**
	 * Prepares an item for reuse; an item for which this returns false is dropped.
	 */
	protected boolean clear(LinkedItem item) {
		return true;
	}

	public LinkedItem take() {
		if (freeList == null)
			return create();

		LinkedItem item = freeList;
		freeList = item.next;
		// next is cleared so the caller gets a detached item, not the rest of the free list.
		item.next = null;
		return item;
	}

	/**
	 * Puts a single item back; returns null so callers can drop their reference in one step.
	 */
	public LinkedItem release(LinkedItem item) {
		if (item == null)
			return null;
		if (!clear(item))
			return null;
		// Pushing at the head makes the pool last-in first-out: the item released last is taken
		// first.
		item.next = freeList;
		freeList = item;
		return null;
	}

	/**
	 * Puts back every item of the list starting at head; returns null.
	 */
	public LinkedItem reclaim(LinkedItem head) {
		while (head != null) {
			// next is saved before release overwrites it with the free-list link.
			LinkedItem next = head.next;
			head.next = null;
			release(head);
			head = next;
		}
		return null;
	}

	/**
	 * Unlinks item from the list and puts it back; returns the list's new head.
	 */
	public LinkedItem remove(LinkedItem head, LinkedItem item) {
		if (item == null)
			return head;
		head = LinkedItem.remove(head, item);
		release(item);
		return head;
	}
}
