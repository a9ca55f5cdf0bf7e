/*
 * Callback for a finished result with its identifier, and for on/off state changes.
 */
package unnamed;

public interface Listener4 {
    void onResult(Object identifier, Object payload);

    void onStateChanged(boolean b);
}
