/*
 * Pairs integer x and y with a world coordinate and, unless disabled, that point's UTM conversion
 * stored in bounds.
 */
package unnamed;

public class TileCoordinate {
    public int x;
    public int y;
    public GeoPoint2 worldCoordinate;
    public PointRecord bounds;

    public TileCoordinate(final int x, final int y, final GeoPoint2 c) {
        this(x, y, c, true);
    }

    /**
     * With computeBounds false, bounds stays null and c may be null; otherwise c must be non-null.
     */
    public TileCoordinate(final int x, final int y, final GeoPoint2 c, final boolean computeBounds) {
        this.x = x;
        this.y = y;
        this.worldCoordinate = c;
        if (computeBounds)
            this.bounds = UtmConverter2.toUtm(0, (float) c.getLatitude(), (float) c.getLongitude());

    }

    /**
     * Euclidean distance over the integer x and y only: (0,0) to (3,4) gives 5.
     */
    public double distanceTo(final TileCoordinate item) {
        final int dx = item.x - this.x;
        final int dy = item.y - this.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public String toString() {
        return this.worldCoordinate == null ? "mWorldCoordinate==null"
                : "" + this.x + "," + this.y + "," + this.worldCoordinate.format(3);
    }
}
