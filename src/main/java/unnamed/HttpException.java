/*
 * Carries the HTTP status code beside the message, in the public statusCode field.
 */
package unnamed;

/**
 * A server answered with a status other than 200.
 */
public class HttpException extends Exception {
	public final int statusCode;

	public HttpException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}
}
