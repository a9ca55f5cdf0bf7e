package unnamed;

/**
 * Callback that receives one GeoPoint.
 */
public interface ResultListener4 {
    void onResult(GeoPoint geoPoint);
}
