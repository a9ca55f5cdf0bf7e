/*
 * Contract for starting, stopping, resetting, reporting mode and title, and positioning a map
 * component.
 */
package unnamed;

public interface MapLifecycle {
    void start();

    void stop();

    void reset();

    int getMode();

    String getTitle();

    void setPosition(int x, int y);
}
