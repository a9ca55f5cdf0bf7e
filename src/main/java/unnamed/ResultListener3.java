/*
 * A callback with two events: one passes a buffer, the other a tile status.
 */
package unnamed;

public interface ResultListener3 {
    public void onEvent(ReusableBuffer param);

    public void onEventWith(TileStatus stat);
}
