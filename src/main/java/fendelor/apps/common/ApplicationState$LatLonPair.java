/*
 * Holds a latitude and longitude in public fields and converts them to a GeoPoint2.
 */
package fendelor.apps.common;

import unnamed.GeoPoint2;

public class ApplicationState$LatLonPair {

	public double mLatitude;

	public double mLongitude;

	public ApplicationState$LatLonPair() {

	}

	public ApplicationState$LatLonPair(double latitude, double longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	public GeoPoint2 toCoordinate() {
		// Altitude is always set to 0.
		return new GeoPoint2(mLatitude, mLongitude, 0f);
	}
}
