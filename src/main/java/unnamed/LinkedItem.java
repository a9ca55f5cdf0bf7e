package unnamed;

/**
 * Simple base class for all items that should be chained to a linked list
 */
public class LinkedItem {
	/**
	 * Next element within a linked list
	 */
	public LinkedItem next;

	public static LinkedItem push(LinkedItem head, LinkedItem item) {
		// A non-null next means the item is still linked elsewhere; pushing it would drop that
		// tail.
		if (item.next != null) {
			throw new IllegalArgumentException("'item' is a list");
		}
		item.next = head;
		return item;
	}

	/**
	 * Null head with an item that is not head throws; an item not in the list leaves it unchanged.
	 */
	public static LinkedItem remove(LinkedItem head, LinkedItem item) {
		if (item == head) {
			LinkedItem n = item.next;
			item.next = null;
			return n;
		}
		// Walk with a trailing pointer so the predecessor can be relinked around the item.
		LinkedItem n = head.next;
		for (LinkedItem prev = head; n != null; prev = n, n = n.next) {
			// element found
			if (n == item) {
				// link previous next with current next
				prev.next = item.next;
				// remove link
				item.next = null;
				break;
			}
		}
		return head;
	}

	public static LinkedItem append(LinkedItem head, LinkedItem item) {
		// Same rule as push: only a single unlinked item may be appended.
		if (item.next != null) {
			throw new IllegalArgumentException("'item' is list");
		}
		if (head != null) {
			LinkedItem last = head;
			// Linear walk to the tail; appending costs O(n).
			for (; last.next != null; last = last.next) {

			}
			last.next = item;
		} else {
			head = item;
		}
		return head;
	}

	public static LinkedItem last(LinkedItem head) {
		LinkedItem n;

		// Returns null for an empty list, otherwise the node whose next is null.
		for (n = head; n != null; n = n.next) {
			if (n.next == null) {
				break;
			}
		}
		return n;
	}
}
