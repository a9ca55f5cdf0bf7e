/*
 * An immutable box of latitudes and longitudes in millionths of a degree, with inclusive edges,
 * offering point tests, overlap tests and its centre point.
 */
package unnamed;

/**
 * The bounding box of a map file in millionths of a degree: latitudes are y, longitudes x.
 */
public class RecordSource {
    public final int minY;
    public final int minX;
    public final int maxY;
    public final int maxX;

    public RecordSource(int minLatitudeE6, int minLongitudeE6, int maxLatitudeE6, int maxLongitudeE6) {
        this.minY = minLatitudeE6;
        this.minX = minLongitudeE6;
        this.maxY = maxLatitudeE6;
        this.maxX = maxLongitudeE6;
    }

    /** The centre of the box. */
    public MicroPoint resolve() {
        // The sums are taken as long so two large coordinates never overflow an int before
        // halving.
        return new MicroPoint((int) (((long) minY + maxY) / 2), (int) (((long) minX + maxX) / 2));
    }

    public boolean contains(int latitudeE6, int longitudeE6) {
        // All four edges count as inside.
        return latitudeE6 >= minY && latitudeE6 <= maxY
                && longitudeE6 >= minX && longitudeE6 <= maxX;
    }

    /** Whether the two boxes share at least one point. */
    public boolean intersects(RecordSource other) {
        // Boxes that only touch along an edge or at a corner count as intersecting.
        return maxY >= other.minY && maxX >= other.minX && minY <= other.maxY && minX <= other.maxX;
    }

    @Override
    public String toString() {
        return "RecordSource [minY=" + minY + ", minX=" + minX + ", maxY=" + maxY + ", maxX=" + maxX + "]";
    }
}
