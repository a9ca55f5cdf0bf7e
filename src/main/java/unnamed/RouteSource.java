/*
 * Source of a route's title, point resolution and arrow styling.
 */
package unnamed;

public interface RouteSource {
	
	public String getTitle();
	
	public PointState resolveRequest(GeoPoint2 point);
	
	public ArrowStyle getSettings();
}
