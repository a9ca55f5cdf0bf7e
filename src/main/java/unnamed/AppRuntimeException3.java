/*
 * Unchecked exception made either from a message or from another Throwable, whose message it
 * reuses and which it keeps in its own field; that Throwable must not be null, since its message
 * is read first.
 */
package unnamed;

public class AppRuntimeException3 extends RuntimeException {
	private static final long serialVersionUID = 0;

	private Throwable cause;

	public AppRuntimeException3(String AppRuntimeException) {
		super(AppRuntimeException);
	}

	public AppRuntimeException3(Throwable cause) {
		super(cause.getMessage());
		this.cause = cause;
	}
}
