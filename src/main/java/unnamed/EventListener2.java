/*
 * Callback with one method that receives a Listener event.
 */
package unnamed;

public interface EventListener2 {

    void onEvent(Listener event);
}
