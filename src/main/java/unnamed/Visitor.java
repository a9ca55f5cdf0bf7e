/*
 * Visitor whose visits default to no-ops, so implementers override only needed cases.
 */
package unnamed;

public interface Visitor {
    default void visit(InAppPurchaseResult inAppPurchaseResult) {
    }

    default void visit(Marker3 waypoint) {
    }
}
