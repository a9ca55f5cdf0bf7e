/*
 * Wraps a GeoPoint4 and exposes it through the GeoPoint2 API, passing reads and writes through to
 * the wrapped object. The setters check the degree ranges and narrow the value to float before
 * storing it, and a NaN altitude reads back as 0. distanceTo and angleTo cast their argument to
 * GeoPoint3, so both points must be of this type.
 */
package unnamed;

public class GeoPoint3 extends GeoPoint2 {

	private	GeoPoint4 vector;

	/**
	 * @param vector NICHT NULL!
	 */
	public GeoPoint3(GeoPoint4 vector) {
		this.vector = vector;
		impl = this;
	}

	@Override
	public float getAltitude() {
		float altitude = this.vector.getAltitude();
		// A NaN altitude stored in the wrapped vector reads back as 0, so callers never receive
		// NaN from here.
		return Float.isNaN(altitude) ? 0.0F : altitude;
	}

	@Override
	public double getLatitude() {
		return this.vector.getLatitude();
	}

	@Override
	public double getLongitude() {
		return this.vector.getLongitude();
	}

	@Override
	public void setAltitude(float altitudeInMeters) {
		this.vector.setAltitude(altitudeInMeters);
	}

	@Override
	public void setLatitude(double latitudeInDegrees) {
		if (!Double.isNaN(latitudeInDegrees) && (latitudeInDegrees >= -90.0) && (latitudeInDegrees <= 90.0)) {
			// The float cast keeps about seven significant digits, so a value like 48.123456789
			// reads back only approximately.
			this.vector.setLatitude((float) latitudeInDegrees);
		} else {
			throw new IllegalArgumentException(StringUtil.format(AppStrings.ErrorInvalidLatitudeMessage, new String[]{"" + latitudeInDegrees}));
		}
	}

	@Override
	public void setLongitude(double longitudeInDegrees) {
		if (!Double.isNaN(longitudeInDegrees) && (longitudeInDegrees >= -180.0) && (longitudeInDegrees <= 180.0)) {
			this.vector.setLongitude((float) longitudeInDegrees);
		} else {
			throw new IllegalArgumentException(StringUtil.format(AppStrings.ErrorInvalidLongitudeMessage, new String[]{"" + longitudeInDegrees}));
		}
	}

	@Override
	public boolean isNonZero() {
		// Only latitude is tested: a point at latitude 0.05 and longitude 100 counts as zero.
		return this.vector.getLatitude() > 0.1 || this.vector.getLatitude() < -0.1;
	}

	@Override
	public double dotProduct(GeoPoint2 point) {
		// Treats latitude and longitude as a plain 2D vector and ignores altitude, for example
		// (10, 20)·(1, 2) = 10 + 40 = 50.
		return this.getLatitude() * point.getLatitude() + this.getLongitude() * point.getLongitude();
	}

	@Override
	public double distanceTo(GeoPoint2 point) {
		// Any GeoPoint2 that is not a GeoPoint3 makes this cast throw ClassCastException.
		GeoPoint3 vector = (GeoPoint3) point;
		double distance = this.vector.distanceTo(vector.vector);
		return adjustDistance(distance, point);
	}

	@Override
	public float angleTo(GeoPoint2 point) {
		GeoPoint3 vector = (GeoPoint3) point;
		return this.vector.directionTo(vector.vector);
	}

	@Override
	public GeoPoint2 copy() {
		// The copy goes through the public setters, so its values are range-checked again and
		// replace the default vector's values.
		GeoPoint3 point = new GeoPoint3();
		point.setLatitude(this.getLatitude());
		point.setLongitude(this.getLongitude());
		point.setAltitude(this.getAltitude());
		return point;
	}

	/** The point's coordinates as the provider gave them. */
	public GeoPoint4 getCoordinates() {
		return this.vector;
	}

	public GeoPoint3() {
		this(new GeoPoint4(0.0F, 0.0F, -1.0F));
	}
}
