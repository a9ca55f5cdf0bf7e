/*
 * Draws a menu icon near the bottom-left of a viewport and tracks its bounds. Its position is laid
 * out on the first draw. moveTo re-anchors the icon and forces a new layout. isHit and isVisibleAt
 * always report false, so taps must be tested with containsPoint.
 */
package unnamed;

public class MenuButton
        implements Hittable {

    private boolean visible;

    private int bottom;

    private int right;

    protected int left;

    protected int top;

    protected int width;

    protected int height;

    /**
     * Layout waits for the first draw, because only then is the icon's size read.
     */
    private boolean needsLayout = true;

    public MenuButton(ViewPort viewPort) {
        bottom = viewPort.getHeight();
        right = viewPort.getWidth();
        show();
    }

    @Override
    public void setActive(boolean active) {
        visible = active;
    }

    @Override
    public boolean isReady() {
        return visible;
    }

    @Override
    public boolean isVisibleAt(int x, int y) {
        return false;
    }

    @Override
    public boolean isHit(int x, int y) {
        return false;
    }

    public boolean containsPoint(int x, int y) {
        // Adds a 6-pixel margin on the left, right and top; the lower limit is the anchor bottom,
        // not top plus height.
        return left - 6 <= x && x <= left + width + 6 && top - 6 <= y && y <= this.bottom;
    }

    public void show() {
        visible = true;
    }

    @Override
    public void moveTo(int x, int y) {
        this.bottom = y;
        this.right = x;
        needsLayout = true;
    }

    @Override
    public boolean contains(GraphicsCanvas canvas) {
        boolean handled = false;
        if (visible) {
            BitmapHolder bh = IconCache.getIcon(IconCache.platform.toolbarIcon, ButtonState.Active, "menu.svg");
            int height = bh.getHeight();
            int width = bh.getWidth();
            if (needsLayout) {
                int spacing = 12;
                needsLayout = false;
                left = 30;
                // Left is fixed at 30 whatever the anchor's x is. Example: bottom 800 and a
                // 48-pixel icon give top 740.
                top = bottom - height - spacing;
                this.width = width;
                this.height = height;
            }
            // GraphicsSurface canvases draw the icon with alpha 208 and then restore full opacity;
            // other canvases draw it opaque.
            if (canvas instanceof GraphicsSurface) {
                canvas.setAlpha(208);
                canvas.drawImageAligned(bh, 9, bottom + height / 3 - 3, 36);
                canvas.setAlpha(255);
            } else {
                canvas.drawImageAligned(bh, 9, bottom + height / 3 - 3, 36);
            }
            handled = true;
        }
        return handled;
    }
}
