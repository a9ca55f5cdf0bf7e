package unnamed;

/**
 * The state of a map view that is kept when the map is closed and given back when it is opened
 * again: the centre, the scale, the rotation and the tracking switches.
 */
public class SelectionState {
    /** The centre of the view; null when none is known. */
    public GeoPoint2 tile;
    /** The scale of the view; -1 when none is known. */
    public double zoomRatio = -1.0;
    /** The rotation or zoom level; -1 when none is known. */
    public float zoom = -1.0F;
    /** Whether the view follows the position. */
    public boolean pressed;
    /** Whether the compass turns the view. */
    public boolean hovered;

    /**
     * The state centred on tile, or null for a null tile.
     */
    public static SelectionState forTile(GeoPoint2 tile) {
        if (tile == null) {
            return null;
        }
        SelectionState state = new SelectionState();
        state.tile = tile;
        return state;
    }
}
