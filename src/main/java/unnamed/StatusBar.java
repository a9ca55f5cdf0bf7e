/*
 * Declares setting a status message with a time value, and clearing it.
 */
package unnamed;

public interface StatusBar {
    void setMessage(String message, int ttlMs);
    void clear();
}
