/*
 * Unchecked exception whose only constructor takes the throwable it wraps as its cause.
 */
package unnamed;

public class WrappedException extends RuntimeException {

	public WrappedException(Throwable cause) {
		super(cause);
	}
}
