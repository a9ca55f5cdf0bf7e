/*
 * Lets callers convert between map points and screen pixels of the shown map, and read its zoom
 * and source to notice a map change.
 */
package unnamed;

/**
 * What a shown map tells about itself: where a point lies on the screen and back, its zoom and
 * the map shown.
 */
public interface MapInfoProvider {
	/** screen pixel of the point, null when it cannot be shown */
	int[] toScreen(GeoPoint2 point);

	GeoPoint2 fromScreen(int x, int y);

	int getZoom();

	/** the map shown; a change of it means the scale must be measured again */
	Object getSource();
}
