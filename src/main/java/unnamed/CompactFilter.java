/*
 * An ItemFilter that asks each map descriptor for hasFlag16 and inverts the answer.
 */
package unnamed;

/**
 * Accepts only maps without flag 16.
 */
final class CompactFilter implements ItemFilter {

	CompactFilter() {
		super();
	}
	@Override
	public boolean accept(MapDescriptor map) {
		return !map.hasFlag16();
	}
}
