package unnamed;

/**
 * A simple 2D point with a name.
 */
public class NamedPoint {
    /**
     * NamedPoint.toString returns null, so string concatenation shows "null".
     */
    public String name;  // stores the label of the point
    public double x;     // X coordinate
    public double y;     // Y coordinate

    public NamedPoint(String name, double x, double y) {
        this.name = name;
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return null;
    }
}
