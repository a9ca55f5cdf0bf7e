/*
 * A Web Mercator projection at a fixed zoom read from the second parameter. It converts between
 * WGS84 degrees and global pixel positions using 256-pixel tiles.
 */
package unnamed;

public class TileProjection extends Projection {
    private int zoom;

    public TileProjection(String[] params, ReferenceSection[] system) {
        super(system);
        zoom = Integer.valueOf(params[1]);
    }

    @Override
    protected double[] project(double x1, double y1) {
        return null;
    }

    @Override
    protected double[] unproject(double x1, double y1) {
        return null;
    }

    @Override
    public int[] toPixelsInto(GeoPoint2 wgs84, int[] outArray) {

        // Web Mercator: coordinates to pixel position at the current zoom
        double lat_rad = wgs84.getLatitude();
        // 1 << zoom equals 2^zoom; zoom 3 gives 8 tiles per axis.
        double n = 1 << zoom;
        // Longitude maps linearly; for example, 0 degrees at zoom 3 gives 0.5 × 8 = 4 tiles, which
        // is 1024 pixels.
        double xtile = ((wgs84.getLongitude() + 180) / 360) * n;
        // Latitude 0 gives ln(tan(π/4)) = 0, so ytile is n/2, the vertical middle.
        double ytile = (1 - (GeoMath.ln(Math.tan(lat_rad * Math.PI / 180 / 2 + Math.PI / 4)) / Math.PI)) / 2 * n;

        if (outArray == null) {
            outArray = new int[2];
        }
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel.
        outArray[0] = (int) ((xtile - 0) * 256 + 0.5);
        outArray[1] = (int) ((ytile - 0) * 256 + 0.5);
        return outArray;
    }

    @Override
    public GeoPoint2 toCoordinates(int result, int pixelY) {
        double lat;
        double lon;

        double x_tile = result / 256.0;
        double y_tile = pixelY / 256.0;
        double n = 1 << zoom;
        GeoPoint2 coord = null;
        // Web Mercator: pixel position to coordinates at the current zoom
        lon = (x_tile / n) * 360 - 180;
        // Inverts the forward formula: a y_tile of n/2 gives sinh(0) = 0, which is latitude 0.
        lat = GeoMath.atan(GeoMath.sinh(Math.PI * (1 - 2 * y_tile / n))) * 180.0 / Math.PI;

        // Out-of-range results are logged, and null is returned instead of a point.
        if (lat < -90 || lat > 90) {
            Log2.logMessage("toCoordinate: " + result + "," + pixelY + " Invalid Latitude: " + lat);
        } else if (lon < -180 || lon > 180) {
            Log2.logMessage("toCoordinate: " + result + "," + pixelY + " Invalid Longitude: " + lon);
        } else {
            coord = new GeoPoint2(lat, lon, 0.0f);
        }
        return coord;
    }
}
