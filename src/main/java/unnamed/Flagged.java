/*
 * Contract for objects that expose an integer state and an active flag.
 */
package unnamed;

public interface Flagged {
    int getState();
    boolean isActive();
}
