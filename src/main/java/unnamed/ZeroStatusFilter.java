/*
 * Accepts only map descriptors whose flags field is exactly zero.
 */
package unnamed;

final class ZeroStatusFilter implements ItemFilter {

    @Override
    public boolean accept(MapDescriptor item) {
        return item.flags == 0;
    }
}
