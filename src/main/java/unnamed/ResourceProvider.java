/*
 * Supplies an output handler and a stream source for a coordinate.
 */
package unnamed;

public interface ResourceProvider {
    OutputHandler getPrimary(Coordinates coords);

    StreamSource2 getSecondary(Coordinates coords);
}
