package unnamed;

/**
 * Observer of restored store transactions, handed to the billing bridges with setCallback.
 */
public interface SessionCallback {
}
