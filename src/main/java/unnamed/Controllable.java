/*
 * Exposes an integer state, a stop request and a running check.
 */
package unnamed;

public interface Controllable {

    public int getState();

    public void stop();

    public boolean isRunning();
}
