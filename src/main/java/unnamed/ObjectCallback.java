package unnamed;

/**
 * Gets one result object.
 */
public interface ObjectCallback {
    void onResult(Object result);
}
