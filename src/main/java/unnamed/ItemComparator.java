/*
 * Sorts pinned SortItems first, ordered among themselves by descending rank. Unpinned items
 * compare as equal to each other.
 */
package unnamed;

import java.util.Comparator;

final class ItemComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return compareItems((SortItem) o1, (SortItem) o2);
	}

	public int compareItems(SortItem o1, SortItem o2) {
		if (o1.pinned && o2.pinned) {
			// For example, ranks 5 and 3 give -1, so the item with rank 5 sorts first.
			if (o1.rank > o2.rank) {
				return -1;
			} else if (o1.rank < o2.rank) {
				return 1;
			} else {
				return 0;
			}

		}
		else if (o1.pinned) {
			return -1;
		}
		else if (o2.pinned) {
			return 1;
		}
		else {
			return 0;
		}
	}
}
