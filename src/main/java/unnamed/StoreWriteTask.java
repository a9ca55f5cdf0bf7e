/*
 * A FileUtil whose process ignores the input stream and the context and writes the whole text to
 * the output in one call as UTF-8 bytes.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a LocalStore's text (UTF-8) to its file.
 */
class StoreWriteTask extends FileUtil {
	final LocalStore owner;
	final String text;

	StoreWriteTask(LocalStore owner, String path, int mode, String text) {
		super(path, mode);
		this.owner = owner;
		this.text = text;
	}

	@Override
	protected void process(InputStream input, OutputStream output, Object context) {
		try {
			output.write(text.getBytes("UTF-8"));
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Rethrows any throwable unchanged without declaring it: the unchecked cast is erased, so an
	 * IOException leaves process as itself, and the return type lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
