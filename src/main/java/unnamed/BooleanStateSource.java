package unnamed;

/**
 * Exposes whether the source is ready and whether it is closed.
 */
public interface BooleanStateSource extends Tile {

	public boolean isReady();

	public boolean isClosed();
}
