package unnamed;

/**
 a callback without arguments
 */
public interface Callback4 {

    /**
     * Implementations run the action when called.
     */
    public void call();
}
