/*
 * Wraps an optional GeoPoint2, null when built with no argument, together with public row and
 * column indices.
 */
package unnamed;

public class NodeHolder extends BaseNode {
    public int rowIndex;
    public int colIndex;

    private GeoPoint2 node;

    public NodeHolder() {
        node = null;
    }

    public NodeHolder(GeoPoint2 element) {
        node = element;
    }

    public GeoPoint2 getNode() {
        return node;
    }
}
