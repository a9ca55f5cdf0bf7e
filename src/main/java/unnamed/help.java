/*
 * Utility holding a shared logger and closeQuietly, which closes a non-null Closeable and logs any
 * IOException's message at debug level instead of throwing it; a null argument is ignored.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class help {

	static final LogSink log = LogFactory.getLogger(help.class);

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignore) {
				log.debug(ignore.getMessage());
			}
		}
	}

	private help() {}
}
