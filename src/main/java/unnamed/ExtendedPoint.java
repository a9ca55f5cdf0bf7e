/*
 * A request type that adds public integer x and y coordinates.
 */
package unnamed;

public class ExtendedPoint extends AbstractRequest {
    public int x;
    public int y;
}
