/*
 * Turns a start and end point pair into a directions URL and hands it to the platform to open.
 */
package unnamed;

/**
 * Öffnet Google Maps mit einer Routenanfrage zwischen Start- und Zielpunkt.
 */
public class GoogleDirectionsLauncher implements PairListener {

	@Override
	public void onPair(GeoPoint2 startPoint, GeoPoint2 endPoint) {

		// Each coordinate is cut toward zero to four decimals: 47.123456 becomes 471234 after
		// scaling and the int cast, then 47.1234 as a float, and -11.98765 becomes -11.9876.
		java.lang.String url = "http://maps.google.com/maps?saddr=" + (int) (startPoint.getLatitude() * 10000.0) / 10000.0F + "," + (int) (startPoint.getLongitude() * 10000.0) / 10000.0F +
				"&daddr=" + (int) (endPoint.getLatitude() * 10000.0) / 10000.0F + "," + (int) (endPoint.getLongitude() * 10000.0) / 10000.0F;

		Dialogs.openPlatformUrl(url);

	}

}
