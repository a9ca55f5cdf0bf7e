/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package unnamed;

/**
 * A load was cancelled before it finished.
 */
public class LoadCancelledException extends RuntimeException {
	public LoadCancelledException(String message) {
		super(message);
	}
}
