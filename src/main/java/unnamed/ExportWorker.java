/*
 * File task that exports a track: writeStream ignores the input stream and writes the track to
 * output in its own save mode, reporting to the inherited listener.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class ExportWorker extends FileUtil {
	final Track track;

	ExportWorker(Track track, String path, int format) {
		super(path, format);
		this.track = track;
	}

	@Override
	protected void writeStream(InputStream input, OutputStream output, Object object) {
		track.writeTrack(output, track.saveMode, 0, listener);
	}
}
