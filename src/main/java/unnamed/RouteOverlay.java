/*
 * Draws a route item as a rectangle of the item's own width and height, centred on the screen
 * point of the route's first position. It is filled, outlined or both, depending on which styles
 * the item carries.
 */
package unnamed;

public class RouteOverlay extends AbstractRecord {
    /**
     * Holds the item to display.
     */
    private IntRangeItem route;

    /**
     * Holds the screen x coordinated.
     */
    private int centerX;

    /**
     * Holds the screen y coordinated.
     */
    private int centerY;

    public RouteOverlay(IntRangeItem route, MapViewport map) {
        super(map);

        this.route = route;

        int[] buffer = new int[2];
        PointPosition[] allPositions = route.getChildren();

        // A route with no positions keeps its centre at 0, 0; the centre is computed only here,
        // never in draw.
        if (allPositions.length != 0) {
            PointPosition firstPosition = allPositions[0];
            buffer = map.projectPoint(firstPosition.point, buffer);

            centerX = buffer[0];
            centerY = buffer[1];
        }
    }

    // -- Overlay
    public void draw(GraphicsCanvas canvas, int x, int y) {
        int _width = route.width;
        int _height = route.height;

        // Centres the box and adds the offset: centerX 100, width 10 and x 5 give a left edge of
        // 100.
        int screenX = centerX - _width / 2 + x;
        int screenY = centerY - _height / 2 + y;

        if (route.tracker != null) {
            canvas.setColor2(route.tracker.style);
            canvas.fillRect(screenX, screenY, _width, _height);
        }

        // The outline comes after the fill so it is drawn on top; the stroke call first receives
        // three times the callback width.
        if (route.callback != null) {
            GraphicsUtil.toPixels(canvas, route.callback.width * 3);
            canvas.setColor2(route.callback.style);
            canvas.strokeRect(screenX, screenY, _width, _height);
        }
    }
}
