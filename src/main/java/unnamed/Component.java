/*
 * A tile source interface whose render drives the listener and whose cancel may end that early.
 */
package unnamed;

/**
 * Source of a 3D map tile's data: render decodes the tile and hands each element to the
 * listener, then reports the tile's status to it.
 */
public interface Component {

	void render(TileNode tile, ResultListener3 listener);

	/** Stops a render that is running on another thread. */
	void cancel();
}
