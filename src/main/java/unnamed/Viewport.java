package unnamed;

/**
 * Ansicht der Kartendarstellung.
 */
public class Viewport {
    /** Ausgangsmaßstab */
    public double scale = 1.0;
    /** Mittelpunkt im Tilespace */
    public double tileX = 0.5;
    public double tileY = 0.5;
    public int zoomLevel = 1;
    /** Rotation */
    public float rotation = 0.0f;
    /** Tilt */
    public float tilt;

    public double getScale() {
        return scale;
    }

    public Viewport setScale(double d) {
        // Zoom level is the index of the highest set bit of the scale's integer part, so a scale
        // of 12.7 gives 3.
        zoomLevel = MathHelper.highestOneBit((int) d);
        scale = d;

        return this;
    }

    public void setCoordinates(double lat, double lon) {
        double ly = WebMercator.latToY(lat);
        tileX = WebMercator.lonToX(lon);
        tileY = ly;
    }

    public void copyFrom(Viewport v) {
        tileX = v.tileX;
        tileY = v.tileY;

        rotation = v.rotation;
        scale = v.scale;
        tilt = v.tilt;
        zoomLevel = v.zoomLevel;
    }

    public double getPixelScale() {
        // Scale divided by two to the power of the zoom level; with scale 12.7 and level 3 this is
        // 12.7/8.
        return scale / (1 << zoomLevel);
    }

    public PlanarPoint getCoordinates() {
        return new PlanarPoint(WebMercator.yToLat(tileY), WebMercator.xToLon(tileX));
    }

    public double getLatitude() {
        return WebMercator.yToLat(tileY);
    }

    public double getLongitude() {
        return WebMercator.xToLon(tileX);
    }

    @Override
    public String toString() {
        return "[X:" + tileX + ", Y:" + tileY + ", Z:" + zoomLevel + "] lat:" + WebMercator.yToLat(tileY) + ", lon:" + WebMercator.xToLon(tileX);
    }
}
