/*
 * Wraps a copy of an Android Location with a mock flag, an optional extras Bundle and a satellite
 * count set from outside, adding string access to extras and conversion to LocationWithAccuracy.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

public class ExtendedLocation extends Location {

	int satelliteCount;
	boolean mock;

	public ExtendedLocation(Location location, boolean mock) {
		this(location, mock, null);
	}

	public ExtendedLocation(Location location, boolean mock, Bundle extras) {
		super(location);
		if (extras != null) {
			super.setExtras(extras);
		}
		this.mock = mock;
	}

	public boolean isMock() {
		return mock;
	}

	public long getTimestamp() {
		return getTime();
	}

	/**
	 * Narrows latitude, longitude and altitude to float; the accuracy fills both of the last two
	 * arguments.
	 */
	public LocationWithAccuracy toGeoPoint() {
		return new LocationWithAccuracy((float) getLatitude(), (float) getLongitude(), (float) getAltitude(), getAccuracy(), getAccuracy());
	}

	@Override
	public float getSpeed() {
		return super.getSpeed();
	}

	public float getBearingValue() {
		return super.getBearing();
	}

	public void setSatelliteCount(int value) {
		this.satelliteCount = value;
	}

	/**
	 * An altitude of exactly 0.0 returns the fixed code instead of the count set by
	 * setSatelliteCount.
	 */
	public int getFixQuality() {
		if (getAltitude() == 0.0)
			return 131072;

		return satelliteCount;
	}

	/**
	 * Returns -1 when the satellites extra is absent or does not parse as an integer.
	 */
	public int getSatellites() {
		try {
			String s = getExtra("satellites");
			if (s != null)
				return Integer.parseInt(s);
		} catch (Exception e) {
		}

		return -1;
	}

	public String getExtra(String tag) {
		Bundle extras = super.getExtras();
		if (extras != null) {
			Object value = extras.get(tag);
			if (value != null)
				return value.toString();
		}

		return null;
	}
}
