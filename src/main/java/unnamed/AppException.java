/*
 * Unchecked exception that extends AppRuntimeException and takes an optional message.
 */
package unnamed;

public class AppException extends AppRuntimeException {
	public AppException(String message) {
		super(message);
	}

	public AppException() {
	}
}
