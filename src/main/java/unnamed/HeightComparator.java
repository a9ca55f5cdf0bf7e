/*
 * Orders TileNodes by ascending weight. compare casts both arguments, so other element types throw
 * ClassCastException.
 */
package unnamed;

import java.util.Comparator;

final class HeightComparator implements Comparator  {
	@Override
	public int compare(Object o1, Object o2) {
		return compareByHeight((TileNode) o1, (TileNode) o2);
	}

	public int compareByHeight(TileNode lhs, TileNode rhs) {
		// Nulls sort after every node: (null, node) gives 1, (node, null) gives -1, and two nulls
		// compare equal.
		if (lhs == null) {
			return rhs == null ? 0 : 1;
		}
		if (rhs == null) {
			return -1;
		}
		if (lhs.weight < rhs.weight) return -1;
		else if (lhs.weight > rhs.weight) return 1;
		else return 0;
	}
}
