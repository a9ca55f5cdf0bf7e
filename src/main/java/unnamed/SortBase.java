/*
 * Delegates to Arrays.sort on the range from lo inclusive to hi exclusive; a range outside the
 * array throws.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts a range of an array with a comparator; the sort is stable, so equal elements keep their
 * order.
 */
public class SortBase {

	public void sort(Object[] a, Comparator c, int lo, int hi) {
		Arrays.sort(a, lo, hi, c);
	}
}
