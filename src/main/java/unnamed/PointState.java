/*
 * Value object whose enabled flag, latitude, longitude and validity flag are set once in the
 * constructor; every field except longitude has a getter.
 */
package unnamed;

public class PointState {
	private boolean enabled;
	private double latitude;
	private double longitude;
	private boolean valid;

	public PointState(boolean enabled, double latitude2, double longitude2,
			boolean valid) {
		this.enabled = enabled;
		this.latitude = latitude2;
		this.longitude = longitude2;
		this.valid = valid;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public boolean isValid() {
		return this.valid;
	}

}
