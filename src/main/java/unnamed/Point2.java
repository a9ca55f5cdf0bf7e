package unnamed;

/**
 * A geographic point used as a plane vector: x is the longitude, y the latitude.
 */
public class Point2 extends MicroPoint {

	public Point2(double latitude, double longitude) {
		super(latitude, longitude);
	}

	/** The point of the map under a screen position. */
	public Point2(MicroPoint point) {
		super(point.latitude, point.longitude);
	}

	public double getX() {
		return getLongitude();
	}

	public double getY() {
		return getLatitude();
	}
}
