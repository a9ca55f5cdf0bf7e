/*
 * Declares a controller that can be reset and can show a message.
 */
package unnamed;

public interface Controller extends Checkable, Lifecycle {
    void reset();
    void showMessage(String msg);
}
