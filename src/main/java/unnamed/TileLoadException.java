/*
 * Unchecked, so loading code can throw it without declaring it.
 */
package unnamed;

/**
 * A map tile could not be loaded.
 */
public class TileLoadException extends RuntimeException {
	public TileLoadException(String message) {
		super(message);
	}
}
