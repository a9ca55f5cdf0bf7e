package unnamed;

/**
 * Receives events.
 */
public interface Listener3 {
    /**
     * Called with each event delivered to this listener.
     */
    void onMessage(Event event);
}
