/*
 * Contract a map view offers to tile layers: load and empty state, scale, screen-to-geo lookup
 * through pointAt, projection and a dirty flag.
 */
package unnamed;

public interface MapViewport {
	public abstract boolean isLoaded();

	public abstract boolean isEmpty();

	public abstract double getScale();

	public abstract GeoPoint2 pointAt(int xp, int yp);

	public abstract MapFilter getProjection();

	public abstract int[] projectPoint(GeoPoint2 at, int[] xyOut);

	public abstract boolean isDirty();
}
