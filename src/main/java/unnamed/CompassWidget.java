/*
 * Hittable widget that draws a compass icon pinned to the right edge of the canvas. Its position
 * is worked out on the first draw after construction or moveTo, from the canvas width and a fixed
 * 35 dp top offset, so the coordinates passed to moveTo are never stored. The visible flag
 * controls both drawing and hit testing through contains(x, y).
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class CompassWidget implements Hittable {

    protected int posX, posY;
    private int alpha;
    private boolean needsLayout = true;
    private boolean visible = true;
    private BitmapHolder icon;

    public CompassWidget() {
        this.needsLayout = true;
        this.icon
                = IconCache.getIcon(IconCache.platform.toolbarIcon, ButtonState.Default, "comp.svg");
    }

    @Override
    public void setActive(boolean something) {
        this.visible = something;
    }

    @Override
    public boolean isReady() {
        return this.visible;
    }

    public boolean contains(int x, int y) {
        // Both edges count as inside, so a point at exactly posX + width is a hit; the result is
        // false when the icon is missing or the widget is hidden.
        return icon != null && visible ? this.posX <= x && this.posX + icon.getWidth() >= x && this.posY <= y && this.posY
                + icon.getHeight() >= y : false;
    }

    @Override
    public void moveTo(int x, int y) {
        this.needsLayout = true;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public boolean contains(GraphicsCanvas canvas) {
        if (this.visible) {
            if (this.needsLayout) {
                this.needsLayout = false;
                // Right-aligns the icon: on an 800 px wide canvas with a 48 px icon, posX becomes
                // 752.
                this.posX = canvas.getWidth() - icon.getWidth();
                this.posY = MIDlet.dp(35);
            }
            if (canvas instanceof GraphicsSurface) {
                // Draws at a fixed canvas alpha of 208 and restores 255 afterwards; the alpha
                // field goes to draw as its last argument, and a nonzero value also switches
                // setVisible on around the draw.
                canvas.setAlpha(208);
                if (this.alpha != 0) {
                    canvas.setVisible(true);
                }
                canvas.draw(icon, this.posX, this.posY, this.alpha
                );
                if (this.alpha != 0) {
                    canvas.setVisible(false);
                }
                canvas.setAlpha(255);
            }
            // Returns true whenever the widget is visible, even when the canvas is not a
            // GraphicsSurface and nothing was drawn.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isVisibleAt(int x, int y) {
        // This widget never reports itself as visible or hit at a point; hit testing goes through
        // contains(x, y) instead.
        return false;
    }

    @Override
    public boolean isHit(int x, int y) {
        return false;
    }

}
