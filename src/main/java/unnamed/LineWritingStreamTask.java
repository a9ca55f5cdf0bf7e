/*
 * A FileUtil task that ignores the input stream and writes one fixed line followed by a newline to
 * the output; write errors escape unwrapped.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

final class LineWritingStreamTask extends FileUtil {
	final String line;

	LineWritingStreamTask(String s, int i, String l) {
		super(s, i);
		line = l;
	}

	@Override
	protected void handleStream(InputStream input, OutputStream output, Object context) {
		try {
			// getBytes() without a charset uses the platform default encoding.
			output.write((line + "\n").getBytes());
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows checked exceptions unchanged without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
