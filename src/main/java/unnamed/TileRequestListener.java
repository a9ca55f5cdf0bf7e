/*
 * Delivers one tile's data request to a handler through a single callback.
 */
package unnamed;

/**
 * Handles requests for the data of one tile.
 */
public interface TileRequestListener {
	void handleTileRequest(TileRequest2 request);
}
