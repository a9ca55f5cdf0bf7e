/*
 * Mutable latitude/longitude pair of doubles, printed as the two values separated by a space.
 */
package unnamed;

public class GeoPoint {
	public double latitude;
	public double longitude;

	public String toString() {
		return latitude + " " + longitude;
	}
}
