/*
 * Receiver of GeoPoint2 values that can also report whether it is full.
 */
package unnamed;

public interface PointSink
{
    boolean isFull();

    void accept(GeoPoint2 point);
}
