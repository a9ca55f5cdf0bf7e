/*
 * Adds to BaseListener a single callback that receives an untyped event object.
 */
package unnamed;

public interface Listener extends BaseListener {
    void onEvent(Object event);
}
