/*
 * Item filter that accepts a map descriptor only when isRestricted is false.
 */
package unnamed;

final class VisibleFilter implements ItemFilter {
	@Override
	public boolean accept(MapDescriptor descriptor) {
		return !descriptor.isRestricted();
	}
}
