/*
 * Callers use onUpdate, and onMetadata defaults to it, so implementers need only provide onUpdate.
 */
package unnamed;

/**
 * Told when tiles have arrived.
 */
public interface TileListener {
	/** a tile was stored and can be drawn */
	void onUpdate();

	/** the data of a requested tile arrived */
	default void onMetadata(TileRequest2 request) {
		onUpdate();
	}
}
