/*
 * A predicate that decides whether a MapDescriptor is accepted.
 */
package unnamed;

public interface ItemFilter {
	boolean accept(MapDescriptor desc);
}
