/*
 * Checked load failure whose message is built once, at construction, by putting the detail in
 * place of the message's first '@'.
 */
package unnamed;

/**
 * Loading failed; the message's '@' stands for the detail (a path, a value).
 */
public class LoadException extends Exception {
	public final String detail;

	public LoadException(String message) {
		this(message, null);
	}

	public LoadException(String message, String detail) {
		super(fill(message, detail));
		this.detail = detail;
	}

	private static String fill(String message, String detail) {
		// With a null detail the message is kept unchanged, '@' included, and a null message stays
		// null.
		if (message == null || detail == null) {
			return message;
		}
		int at = message.indexOf('@');
		// Only the first '@' is replaced: ("cannot open @ now", "/maps/a") gives "cannot open
		// /maps/a now". Without an '@' the detail is appended after a space: ("bad value", "7")
		// gives "bad value 7".
		return at < 0 ? message + " " + detail : message.substring(0, at) + detail + message.substring(at + 1);
	}
}
