/*
 * Converts between longitude and latitude, pixel positions on a Web Mercator world map, and tile
 * indices. At a given zoom the world is defaultSize shifted left by zoom pixels wide and tall. The
 * tile-to-angle methods return the north-west corner of a tile.
 */
package unnamed;

public class MercatorTiles {
    public static double tileXToLongitude(long tileX, int zoomLevel) {
        return pixelXToLongitude(tileX * Coordinate3D.defaultSize, zoomLevel);
    }

    public static double tileYToLatitude(long tileY, int zoomLevel) {
        return pixelYToLatitude(tileY * Coordinate3D.defaultSize, zoomLevel);
    }

    public static long latitudeToTileY(double latitude, int zoomLevel) {
        double pixelY = latitudeToPixelY(latitude, zoomLevel);
        long tileY = pixelYToTileY(pixelY, zoomLevel);

        return tileY;
    }

    public static long longitudeToTileX(double longitude, int zoomLevel) {
        double pixelX = longitudeToPixelX(longitude, zoomLevel);
        long tileX = pixelXToTileX(pixelX, zoomLevel);

        return tileX;
    }

    public static int pixelXToTileX(double pixelX, int zoomLevel) {
        double c = Coordinate3D.defaultSize;

        // Clamps to tiles 0 through 2^zoom - 1; at zoom 1, a pixelX equal to defaultSize
        // (longitude 0) gives tile 1.
        return (int) Math.min(Math.max(pixelX / c, 0), Math.pow(2, zoomLevel) - 1);
    }

    public static int pixelYToTileY(double pixelY, int zoomLevel) {
        double c = Coordinate3D.defaultSize;

        return (int) Math.min(Math.max(pixelY / c, 0), Math.pow(2, zoomLevel) - 1);
    }

    public static double pixelXToLongitude(double pixelX, int zoomLevel) {
        // Casting to long before the shift keeps the world width from overflowing int at high
        // zooms.
        return 360.0 * ((pixelX / ((long) Coordinate3D.defaultSize << zoomLevel)) - 0.5);
    }

    public static double longitudeToPixelX(double longitude, int zoomLevel) {
        return (longitude + 180.0) / 360.0 * ((long) Coordinate3D.defaultSize << zoomLevel);
    }

    public static double pixelYToLatitude(double pixelY, int zoomLevel) {
        // Inverse of latitudeToPixelY: the middle row, where y is half the width, gives exp(0) =
        // 1, atan = π/4 and latitude 0.
        return 90.0 - (360.0 * Math.atan(Math.exp(-(0.5 - (pixelY / ((long) Coordinate3D.defaultSize << zoomLevel))) * (2.0 * Math.PI)))) / Math.PI;
    }

    public static double latitudeToPixelY(double latitude, int zoomLevel) {
        double sinLatitude = Math.sin(latitude * (Math.PI / 180));

        // At latitude 90 the ratio divides by zero and y becomes negative infinity; at -90 it
        // becomes positive infinity. pixelYToTileY clamps these to the first and last tile.
        return (0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * ((long) Coordinate3D.defaultSize << zoomLevel);
    }
}
