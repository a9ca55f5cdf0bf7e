/*
 * Copies, inside the FileUtil flow, the stream given at construction into the output. The source
 * stream and param passed to copy are ignored.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

final class StreamCopier extends FileUtil {
	final InputStream src;

	StreamCopier(String folder, int startIndex, InputStream in) {
		super(folder, startIndex);
		this.src = in;
	}

	@Override
	protected void copy(InputStream sourceStream, OutputStream newVersion, Object param) {
		FileUtil.copyStream(src, newVersion);
	}
}
