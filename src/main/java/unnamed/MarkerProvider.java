/*
 * Contract for supplying the titled items to render at a point.
 */
package unnamed;

public interface MarkerProvider {
   TitledItem[] getRenderables(GeoPoint2 point);
}
