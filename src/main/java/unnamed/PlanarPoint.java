package unnamed;

/**
 * A latitude/longitude pair used as a plane vector; x is the latitude, y the longitude.
 */
public class PlanarPoint {
	public double lat;
	public double lon;

	public PlanarPoint(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public PlanarPoint(GeoPoint2 point) {
		this(point.getLatitude(), point.getLongitude());
	}

	public double getX() {
		return lat;
	}

	public double getY() {
		return lon;
	}

	public PlanarPoint add(PlanarPoint other) {
		return new PlanarPoint(lat + other.lat, lon + other.lon);
	}

	public PlanarPoint subtract(PlanarPoint other) {
		return new PlanarPoint(lat - other.lat, lon - other.lon);
	}

	public PlanarPoint scale(double factor) {
		return new PlanarPoint(lat * factor, lon * factor);
	}

	public double dot(PlanarPoint other) {
		return lat * other.lat + lon * other.lon;
	}

	public double lengthSquared() {
		return dot(this);
	}

	public String toString() {
		return lat + "," + lon;
	}
}
