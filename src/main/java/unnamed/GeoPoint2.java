package unnamed;

import android.location.Location;

/**
 * Geographic position: latitude and longitude in degrees (WGS84, the fields of GeoPoint),
 * altitude in meters, -1 when unknown. Subclasses keep the coordinates elsewhere and set impl to
 * themselves.
 * Text formats: 1 DDDMMSS, 2 DDDMM.mmmm, 3 DD.dddd, 4 DDDMMSS.ss, 5 UTM, 6 CH1903, 7 MGRS.
 */
public class GeoPoint2 extends GeoPoint {
	public static final int DEFAULT_FORMAT = 1;
	public static final int EMPTY = DEFAULT_FORMAT;
	public static final String[] FORMAT_NAMES = {
		"DDD\u00b0MM'SS\"", "DDD\u00b0MM.mmmm'", "DD.dddd\u00b0", "DDD\u00b0MM'SS.ss\"", "UTM", "CH1903", "MGRS" };
	public static final String[] formatNames = FORMAT_NAMES;
	/** format of toDisplayString, set from the "coordinate format" setting */
	public static int format = DEFAULT_FORMAT;

	private static final float[] results = new float[2];

	protected GeoPoint2 impl;
	private float altitude = -1.0F;
	private float accuracy = -1.0F;

	public GeoPoint2() {
		impl = this;
	}

	public GeoPoint2(double latitude, double longitude, float altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		impl = this;
	}

	/** A point at the given coordinates. */
	public GeoPoint2(GeoPoint4 point) {
		this(point.getLatitude(), point.getLongitude(), point.getAltitude());
	}

	/**
	 * @param unset true to start without a position (NaN) until the coordinates are set
	 */
	public GeoPoint2(boolean unset) {
		this(unset ? Double.NaN : 0.0, unset ? Double.NaN : 0.0, -1.0F);
	}

	/**
	 * @param position "lat,lon" (or "lat lon"); each part in degrees, or "deg:min[:sec]"
	 */
	public GeoPoint2(String position) {
		this();
		String s = position.trim();
		int sep = s.indexOf(',');
		if (sep < 0)
			sep = s.indexOf(' ');
		if (sep < 0)
			throw new IllegalArgumentException(position);
		this.latitude = parseValue(s.substring(0, sep));
		this.longitude = parseValue(s.substring(sep + 1));
	}

	public GeoPoint2(String latitude, String longitude) {
		this(parseValue(latitude), parseValue(longitude), -1.0F);
	}

	private static double parseValue(String s) {
		s = s.trim();
		boolean neg = s.startsWith("-");
		if (neg)
			s = s.substring(1);
		double value = 0.0;
		double div = 1.0;
		int start = 0;
		while (start <= s.length()) {
			int end = s.indexOf(':', start);
			if (end < 0)
				end = s.length();
			value += Double.parseDouble(s.substring(start, end)) / div;
			div *= 60.0;
			start = end + 1;
		}
		return neg ? -value : value;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAltitude() {
		return altitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}

	public double getLat() {
		return getLatitude();
	}

	public double getLon() {
		return getLongitude();
	}

	public float getAlt() {
		return getAltitude();
	}

	public void setLat(double latitude) {
		setLatitude(latitude);
	}

	public void setLon(double longitude) {
		setLongitude(longitude);
	}

	public void setAlt(float altitude) {
		setAltitude(altitude);
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	/** x is the longitude */
	public double getX() {
		return impl.getLongitude();
	}

	/** y is the latitude */
	public double getY() {
		return impl.getLatitude();
	}

	public double x() {
		return getX();
	}

	public double y() {
		return getY();
	}

	public boolean isNonZero() {
		return impl.getLatitude() != 0.0 || impl.getLongitude() != 0.0;
	}

	/**
	 * A position is valid when both values are numbers in range and it is not the 0/0 start value.
	 */
	public boolean isValid() {
		double lat = impl.getLatitude();
		double lon = impl.getLongitude();
		return !Double.isNaN(lat) && !Double.isNaN(lon) && lat >= -90.0 && lat <= 90.0
				&& lon >= -180.0 && lon <= 180.0 && isNonZero();
	}

	public void copyFrom(GeoPoint2 other) {
		setLatitude(other.getLatitude());
		setLongitude(other.getLongitude());
		setAltitude(other.getAltitude());
		setAccuracy(other.getAccuracy());
	}

	public GeoPoint2 copy() {
		GeoPoint2 p = new GeoPoint2(getLatitude(), getLongitude(), getAltitude());
		p.accuracy = getAccuracy();
		return p;
	}

	/** distance in meters over the WGS84 ellipsoid */
	public double distanceTo(GeoPoint2 point) {
		double d;
		synchronized (results) {
			Location.distanceBetween(impl.getLatitude(), impl.getLongitude(), point.getLatitude(), point.getLongitude(), results);
			d = results[0];
		}
		return adjustDistance(d, point);
	}

	/**
	 * Adds the height difference when both altitudes are known (not -1).
	 */
	protected double adjustDistance(double distance, GeoPoint2 point) {
		float a1 = impl.getAltitude();
		float a2 = point.getAltitude();
		if (a1 == -1.0F || a2 == -1.0F || Float.isNaN(a1) || Float.isNaN(a2))
			return distance;
		double dh = a2 - a1;
		return Math.sqrt(distance * distance + dh * dh);
	}

	/** initial bearing in degrees, 0..360 */
	public float bearingTo(GeoPoint2 point) {
		synchronized (results) {
			Location.distanceBetween(impl.getLatitude(), impl.getLongitude(), point.getLatitude(), point.getLongitude(), results);
			float b = results[1];
			return b < 0.0F ? b + 360.0F : b;
		}
	}

	public float angleTo(GeoPoint2 point) {
		return bearingTo(point);
	}

	/** dot product of the two points taken as (latitude, longitude) vectors in degrees */
	public double dotProduct(GeoPoint2 point) {
		return impl.getLatitude() * point.getLatitude() + impl.getLongitude() * point.getLongitude();
	}

	public boolean differsFrom(GeoPoint2 point) {
		return point == null || impl.getLatitude() != point.getLatitude() || impl.getLongitude() != point.getLongitude();
	}

	public boolean equalsPoint(GeoPoint2 point) {
		return !differsFrom(point);
	}

	public boolean isDistinctFrom(GeoPoint2 point) {
		return differsFrom(point);
	}

	/** whether the point lies in the box spanned by the two corners (in any order) */
	public boolean isInside(GeoPoint2 corner1, GeoPoint2 corner2) {
		double lat = impl.getLatitude();
		double lon = impl.getLongitude();
		return lat >= Math.min(corner1.getLatitude(), corner2.getLatitude())
				&& lat <= Math.max(corner1.getLatitude(), corner2.getLatitude())
				&& lon >= Math.min(corner1.getLongitude(), corner2.getLongitude())
				&& lon <= Math.max(corner1.getLongitude(), corner2.getLongitude());
	}

	/**
	 * "lat,lon" with the given number of decimals, read back by the String constructor.
	 */
	public String format(int decimals) {
		return round(impl.getLatitude(), decimals) + "," + round(impl.getLongitude(), decimals);
	}

	public String getOffset(int decimals) {
		return format(decimals);
	}

	public String toText(int decimals) {
		return format(decimals);
	}

	private static void appendTwo(StringBuffer b, int v) {
		if (v < 10)
			b.append('0');
		b.append(v);
	}

	private static double round(double v, int decimals) {
		double mul = Math.pow(10, decimals);
		return Math.floor(v * mul + 0.5) / mul;
	}

	/**
	 * One coordinate value for display: format 1 48°30'15", 2 48°30.1234', 3 48.1234°,
	 * 4 48°30'15.25".
	 */
	public static String convertValue2String(double value, int format) {
		boolean neg = value < 0;
		if (neg)
			value = -value;
		StringBuffer b = new StringBuffer();
		if (neg)
			b.append('-');
		int deg = (int) value;
		double min = (value - deg) * 60.0;
		switch (format) {
			case 2:
				b.append(deg).append('\u00b0').append(round(min, 4)).append('\'');
				break;
			case 3:
				b.append(round(value, 4)).append('\u00b0');
				break;
			case 4:
				b.append(deg).append('\u00b0');
				appendTwo(b, (int) min);
				b.append('\'').append(round((min - (int) min) * 60.0, 2)).append('"');
				break;
			default:
				b.append(deg).append('\u00b0');
				appendTwo(b, (int) min);
				b.append('\'');
				appendTwo(b, (int) ((min - (int) min) * 60.0));
				b.append('"');
				break;
		}
		return b.toString();
	}

	/** the setting holds the index of FORMAT_NAMES, formats count from 1 */
	public static int parseFormat(String value) {
		try {
			return Integer.parseInt(value.trim()) + 1;
		} catch (NumberFormatException e) {
			return DEFAULT_FORMAT;
		}
	}

	public static String formatCoordinate(double value, int format) {
		return convertValue2String(value, format);
	}

	/** in the degree format chosen in the settings (grid formats show degrees, minutes, seconds), e.g. N 48°30'15" E 11°34'04" */
	public String toDisplayString() {
		double lat = impl.getLatitude();
		double lon = impl.getLongitude();
		return (lat < 0 ? "S " : "N ") + convertValue2String(Math.abs(lat), format) + " "
				+ (lon < 0 ? "W " : "E ") + convertValue2String(Math.abs(lon), format);
	}

	public String toCoordinateString() {
		return toDisplayString();
	}

	public boolean equals(Object o) {
		if (!(o instanceof GeoPoint2))
			return false;
		GeoPoint2 p = (GeoPoint2) o;
		return impl.getLatitude() == p.getLatitude() && impl.getLongitude() == p.getLongitude()
				&& impl.getAltitude() == p.getAltitude();
	}

	public int hashCode() {
		long bits = Double.doubleToLongBits(impl.getLatitude()) * 31 + Double.doubleToLongBits(impl.getLongitude());
		return (int) (bits ^ (bits >>> 32));
	}

	public String toString() {
		return format(5);
	}
}
