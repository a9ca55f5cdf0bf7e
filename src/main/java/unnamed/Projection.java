/*
 * Converts between geographic coordinates and map pixels. A subclass's project maps a coordinate
 * into its own plane, and this class scales that linearly between the plane positions and pixel
 * positions of referencePoint's points[0] and points[2]. toCoordinates runs the scaling backwards
 * and calls unproject. initBounds must run after referencePoint is set and before any conversion,
 * because the scaling uses the bounds it stores.
 */
package unnamed;

public abstract class Projection {

    private double maxY;
    private double maxX;
    private double minX;
    private double minY;
    public ReferenceSection[] referencePoints;
    public ReferenceSection referencePoint;

    /**
     * referencePoint is the first section, and stays null for a null or empty array.
     */
    public Projection(ReferenceSection[] referencePoints) {
        this.referencePoints = referencePoints;
        if (this.referencePoints != null && this.referencePoints.length > 0)
            referencePoint = this.referencePoints[0];
    }

    protected Projection() {
    }

    protected void initBounds() {
        final TileCoordinate p0 = referencePoint.points[0];
        final TileCoordinate p2 = referencePoint.points[2];
        final double v[] = this.project(p0.worldCoordinate.getX(), p0.worldCoordinate.getY());
        minX = v[0];
        minY = v[1];
        final double v1[] = this.project(p2.worldCoordinate.getX(), p2.worldCoordinate.getY());
        maxX = v1[0];
        maxY = v1[1];
    }

    /** A latitude shifted to 0..180, for grids that count from the south pole. */
    public static double projectX(final double latitude) {
        return latitude + 90.0;
    }

    /** A longitude shifted to 0..360, for grids that count from the date line. */
    public static double projectY(final double longitude) {
        return longitude + 180.0;
    }

    /**
     * Rounds half up for positive values, while negatives are truncated toward zero because n - n2
     * is then not positive: 2.5 gives 3, but -2.7 gives -2.
     */
    public static int round(final double n) {
        final int n2 = (int) n;
        return ((n - n2) >= 0.5) ? (n2 + 1) : n2;
    }

    public int[] toPixels(final GeoPoint2 node) {
        return toPixelsInto(node, null);
    }

    /**
     * Fills result when one is given, otherwise allocates a new array. For example, with minX 0,
     * maxX 100, p0.x 10 and p2.x 210, a projected x of 25 lands at 10 + 0.25 * 200 = 60.
     */
    public int[] toPixelsInto(final GeoPoint2 node, final int[] result) {
        final double v[] = project(node.getX(), node.getY());
        final double x = v[0];
        final double y = v[1];
        final TileCoordinate p0 = referencePoint.points[0];
        final TileCoordinate p2 = referencePoint.points[2];
        final double x2 = p0.x + ((x - minX) / (maxX - minX)) * (p2.x - p0.x);
        final double y2 = p0.y + ((y - minY) / (maxY - minY)) * (p2.y - p0.y);
        if (result == null)
            return new int[]{round(x2), round(y2)};
        result[0] = round(x2);
        result[1] = round(y2);
        return result;
    }

    public int[] toPixelsIndexed(final GeoPoint2 node, final int[] array, final int i) {
        return toPixelsInto(node, array);
    }

    /**
     * Reverses toPixelsInto's scaling, then unprojects; the returned point's altitude is 0.
     */
    public GeoPoint2 toCoordinates(final int pixelX, final int pixelY) {
        final TileCoordinate p0 = referencePoint.points[0];
        final TileCoordinate p2 = referencePoint.points[2];

        final double euclideanX = minX + ((double) (pixelX - p0.x)) / (p2.x - p0.x) * (maxX - minX);
        final double euclideanY = minY + ((double) (pixelY - p0.y)) / (p2.y - p0.y) * (maxY - minY);

        final double[] result = this.unproject(euclideanX, euclideanY);

        return new GeoPoint2(result[0], result[1], 0.0F);
    }

    protected abstract double[] unproject(double euclideanX, double euclideanY);

    protected abstract double[] project(double geoX, double geoY);

    /**
     * A null or empty string gives a UTM converter with no parameters. Otherwise the first
     * comma-separated part, matched ignoring case, picks the class: CH1903 and CH1904 share the
     * Swiss grid converter, and an unknown name throws.
     */
    public static Projection parse(final String projection, final ReferenceSection[] projectionList) throws Exception {
        Projection result;
        if (projection == null || projection.length() == 0) {
            result = new UtmConverter(null, projectionList);
        } else {
            final String[] parts = StringUtil.split(projection, ',', 99);
            if (parts.length <= 0)
                throw new Exception("Invalid Parameterstring detected: " + projection);
            if (parts[0].equalsIgnoreCase("UTM")) {
                result = new UtmConverter(parts, projectionList);
            } else if (parts[0].equalsIgnoreCase("CH1903") || parts[0].equalsIgnoreCase("CH1904")) {
                result = new SwissGridConverter(parts, projectionList);
            } else if (parts[0].equalsIgnoreCase("LEGACY")) {
                result = new NearestSegmentFinder(parts, projectionList);
            } else if (parts[0].equalsIgnoreCase("POLY")) {
                result = new PolynomialProjection(parts, projectionList);
            } else if (parts[0].equalsIgnoreCase("GEO")) {
                result = new GeoProjection(parts, projectionList);
            } else if (parts[0].equalsIgnoreCase("OSM")) {
                result = new TileProjection(parts, projectionList);
            } else
                throw new Exception("Projection not found: " + projection);
        }
        return result;
    }
}
