/*
 * Builds a Track from points, a title and a provider type.
 */
package unnamed;

public interface RouteFactory
{
	Track createTrack(GeoPoint2[] points, String title, ProviderType provider);
}
