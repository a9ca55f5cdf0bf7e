/*
 * An immutable latitude and longitude pair stored as integers; the double constructor rounds to
 * the nearest millionth.
 */
package unnamed;

/**
 * A geographic point in millionths of a degree, e.g. 48.5 degrees is stored as 48500000.
 */
public class MicroPoint {
	public final int latitude;
	public final int longitude;

	public MicroPoint(int latitudeE6, int longitudeE6) {
		this.latitude = latitudeE6;
		this.longitude = longitudeE6;
	}

	public MicroPoint(double latitude, double longitude) {
		// Rounded, not truncated: 48.4999996 becomes 48500000.
		this((int) Math.round(latitude * 1000000.0), (int) Math.round(longitude * 1000000.0));
	}

	public double getLatitude() {
		return latitude / 1000000.0;
	}

	public double getLongitude() {
		return longitude / 1000000.0;
	}

	public String toString() {
		// Prints the two degree values separated by a space, e.g. "48.5 11.25".
		return getLatitude() + " " + getLongitude();
	}
}
