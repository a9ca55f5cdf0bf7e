/*
 * A single-callback interface, given the event together with the tile it concerns.
 */
package unnamed;

/**
 * Told of tile events (a tile loaded or removed) by the tile manager's event source.
 */
public interface DeliveryListener extends BaseListener {
	void deliver(Placeholder event, TileNode tile);
}
