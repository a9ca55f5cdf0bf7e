/*
 * Caches a node's pixel position on the map: project asks the map to turn the subclass's GeoPoint2
 * into x and y, and getPoint just returns that node.
 */
package unnamed;

/**
 * A map position with its pixel place on the shown map (x, y), which the overlays compare with the
 * view's left and top.
 */
public abstract class BaseNode {
    public int x;
    public int y;

    public abstract GeoPoint2 getNode();

    /**
     * Sets x and y to the node's pixel place on the given map.
     */
    public void project(MapViewport map) {
        GeoPoint2 node = getNode();
        int[] xy = node != null ? map.projectPoint(node, new int[2]) : null;
        // A null node or a null projection leaves x and y at their previous values.
        if (xy != null) {
            x = xy[0];
            y = xy[1];
        }
    }

    public GeoPoint2 getPoint() {
        return getNode();
    }
}
