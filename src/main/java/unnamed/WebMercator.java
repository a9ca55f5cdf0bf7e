/*
 * Static helpers for the Web Mercator projection, mapping longitude and latitude to and from map
 * coordinates normalised to 0..1, with y growing southward. It also computes ground resolution and
 * clamps latitude and longitude.
 */
package unnamed;

public final class WebMercator {

    /**
     * Equatorial circumference of the earth in metres.
     */
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;
    private static final double DEG2RAD = Math.PI / 180.0;

    /**
     * Metres per pixel at a latitude: the equator circumference shrinks by cos(latitude) and is
     * spread over the world width in pixels, Tile.defaultSize times scale.
     */
    public static double groundResolution(double latitude, double scale) {
        return Math.cos(DEG2RAD * latitude) * EARTH_CIRCUMFERENCE / (Tile.defaultSize * scale);
    }

    public static float groundResolution(Viewport viewport) {
        // Takes the latitude from the viewport's normalised tileY by way of yToLat.
        return (float) (Math.cos(WebMercator.DEG2RAD * yToLat(viewport.tileY))
                * EARTH_CIRCUMFERENCE / (Tile.defaultSize * viewport.scale));
    }

    public static double latToY(double lat) {
        double sinLat = Math.sin(DEG2RAD * lat);
        // Example: latitude 0 gives sin 0 and log 1 = 0, so y = 0.5; northern latitudes give y
        // below 0.5.
        return 0.5 - Math.log((1.0 + sinLat) / (1.0 - sinLat)) / (4.0 * Math.PI);
    }

    public static double yToLat(double y) {
        // Inverse of latToY: y = 0.5 gives atan(1) = pi/4, and 90 - 360 * (pi/4) / pi = 0.
        return 90.0 - 360.0 * Math.atan(Math.exp((y - 0.5) * (2.0 * Math.PI))) / Math.PI;
    }

    public static double lonToX(double lon) {
        // Longitude -180 maps to 0, 0 maps to 0.5 and 180 maps to 1.
        return (180.0 + lon) / 360.0;
    }

    public static double xToLon(double x) {
        return 360.0 * (x - 0.5);
    }

    public static GeoPoint toGeoPoint(MicroPoint mp, GeoPoint out) {
        if (out == null) {
            out = new GeoPoint();
        }
        // MicroPoint fields are in millionths of a degree. The normalised x goes into latitude and
        // y into longitude, which is the layout DirectionArrowLayer reads back as an x,y
        // translation.
        out.latitude = (180.0 + mp.longitude / 1000000.0) / 360.0;
        double sinLat = Math.sin(mp.latitude / 1000000.0 * (Math.PI / 180.0));
        out.longitude = 0.5 - Math.log((1.0 + sinLat) / (1.0 - sinLat)) / (4.0 * Math.PI);
        return out;
    }

    public static void toDoubles(MicroPoint mp, double[] out, int idx) {
        // Writes the x,y pair for point idx to out[2*idx] and out[2*idx+1], so out needs room for
        // 2*idx+2 values.
        out[idx * 2] = (180.0 + mp.longitude / 1000000.0) / 360.0;
        double sinLat = Math.sin(DEG2RAD * (mp.latitude / 1000000.0));
        out[idx * 2 + 1] = 0.5 - Math.log((1.0 + sinLat) / (1.0 - sinLat)) / (4.0 * Math.PI);
    }

    public static void projectInto(double lat, double lng, double[] out, int idx) {
        out[idx * 2] = (180.0 + lng) / 360.0;
        double sinLat = Math.sin(DEG2RAD * lat);
        out[idx * 2 + 1] = 0.5 - Math.log((1.0 + sinLat) / (1.0 - sinLat)) / (4.0 * Math.PI);
    }

    public static double clampLatitude(double lat) {
        // At plus or minus 85.0511 degrees the Web Mercator y reaches 0 and 1, which makes the
        // world map square; toward the poles latToY grows without limit.
        return Math.max(Math.min(lat, 85.05112877980659), -85.05112877980659);
    }

    public static double clampLongitude(double lon) {
        return Math.max(Math.min(lon, 180.0), -180.0);
    }
}
