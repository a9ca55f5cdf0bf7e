/*
 * Creates a PointPosition from an id, an active flag and three coordinates.
 */
package unnamed;

public interface PointFactory {
    PointPosition create(int id, boolean active, double latitude, double longitude, double altitude);
}
