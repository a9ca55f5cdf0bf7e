/*
 * Read-only view of a named map item with location, icon and optional Poi; the defaults forward to
 * these accessors.
 */
package unnamed;

public interface Cursor2 {

    GeoPoint2 getLocation();

    String getName();

    String getIcon();

    Poi getPoi();

    default GeoPoint2 getPoint() {
        return getLocation();
    }

    default String getTitle() {
        return getName();
    }

    default String getIconName() {
        return getIcon();
    }
}
