/*
 * Pairs a TabPanel with an integer index in two package-visible fields.
 */
package unnamed;

public class IndexedTarget {
	TabPanel target;
	int index;

	public IndexedTarget(TabPanel target1, int index1) {
		target = target1;
		index = index1;
	}
}
