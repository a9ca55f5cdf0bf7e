/*
 * Contract for a paintable, hit-testable element: size, position, hit bounds, selection-aware
 * painting, and press/release handling.
 */
package unnamed;

public interface GraphicsState {
    Object getTag();

    int getWidth();

    void setPosition(int x, int y);

    void setHitBounds(int left, int top, int right, int bottom);

    void paint(boolean selected, GraphicsCanvas ag, GraphicsSurface ctx, int dx, int dy);

    boolean isVisible();

    void onPress(int x, int y);

    boolean isClosed();

    boolean isLeading();

    boolean contains(int x, int y);

    int getHeight();

    boolean onRelease(int x, int y);
}
