/*
 * Callback that returns a boolean for an item, given a prior show flag and the item's index.
 */
package unnamed;

public interface Filter
{
	boolean apply(boolean show, Object item, int index);
}
