package unnamed;

/**
 * A named point on the map with an icon, optionally backed by a full point of interest.
 */
public interface Cursor2 {

    GeoPoint getLocation();

    String getName();

    String getIcon();

    Poi getPoi();
}
