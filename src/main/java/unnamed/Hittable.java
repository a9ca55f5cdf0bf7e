package unnamed;

/**
 * Components that know their own interaction-sensitive areas.
 */
public interface Hittable {
    /**
     * Components expose readiness, activation, position and hit tests.
     */
    boolean isReady();
    void setActive(boolean to);
    boolean contains(GraphicsCanvas g2);
    boolean isVisibleAt(int x, int y);
    void moveTo(int x, int y);
    boolean isHit(int x, int y);
}
