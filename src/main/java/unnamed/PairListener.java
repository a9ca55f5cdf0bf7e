/*
 * Callback that receives two GeoPoint2 values in one call.
 */
package unnamed;

public interface PairListener {
    public void onPair(GeoPoint2 p0, GeoPoint2 p1);
}
