package unnamed;

/**
 * Callback that receives one GeoPoint2.
 */
public interface ResultListener4 {
    void onResult(GeoPoint2 geoPoint);
}
