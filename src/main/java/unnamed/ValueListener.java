/*
 * Callback accepting a float, an int or a position, each returning a boolean.
 */
package unnamed;

public interface ValueListener {

    boolean acceptFloat(float aFloatingValue);
    boolean acceptInt (int anIntegerValue);
    boolean acceptPosition (GeoPoint2 geoPoint2);
}
