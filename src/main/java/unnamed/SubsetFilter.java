/*
 * Passes an item only when its map count is above zero, so zero and negative counts are rejected.
 */
package unnamed;

/**
 * Accepts only entries that still hold maps; binding removes the entries whose map is missing,
 * which can leave an atlas empty.
 */
final class SubsetFilter implements ItemFilter {

	@Override
	public boolean accept(MapDescriptor item) {
		return item.getMapCount() > 0;
	}
}
