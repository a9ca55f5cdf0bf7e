/*
 * Logging methods that accept a format and its parameters and do nothing with either.
 */
package unnamed;

public class LogSink {
	public void debug(String format, Object... params) {
	}

	public void trace(String format) {
	}

	public void warn(String format, Object... params) {
	}

	public void error(String format, Object... params) {
	}
}
