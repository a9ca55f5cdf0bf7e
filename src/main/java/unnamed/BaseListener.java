package unnamed;

/**
 * Anything an EventSource can hold and hand its events to; each EventSource casts it to the
 * listener type it serves (StateVisitor, ResultListener2, PointListener, ...).
 */
public interface BaseListener {
}
