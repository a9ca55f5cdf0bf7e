package unnamed;

/**
 * Receives an InAppPurchaseResult for handling.
 */
public interface Visitor {
    void visit(InAppPurchaseResult inAppPurchaseResult);
}
