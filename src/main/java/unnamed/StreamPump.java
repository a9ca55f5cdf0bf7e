package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a download stream into the target file (appending when resumed) and reports the progress
 * to its Playback; a cancel stops it with an OperationException.
 */
class StreamPump extends FileUtil {
	final Playback owner;
	final InputStream source;
	/** bytes already in the file before this copy */
	final long length;

	StreamPump(Playback owner, String path, int mode, InputStream source, long offset) {
		super(path, mode);
		this.owner = owner;
		this.source = source;
		this.length = offset;
	}

	@Override
	protected void process(InputStream in, OutputStream out, Object context) {
		try {
			byte[] buf = new byte[8192];
			long copied = 0;
			int n;
			while ((n = source.read(buf)) >= 0) {
				if (owner.cancelled) {
					owner.cancelled = false;
					throw new OperationException();
				}
				out.write(buf, 0, n);
				copied += n;
				owner.updateProgress(copied, length + copied);
				owner.onProgress(copied, length + copied);
			}
			out.flush();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
