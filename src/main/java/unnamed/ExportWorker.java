package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Export ignores both streams and writes the track straight to the output.
 */
class ExportWorker extends BaseDumper {
	final Track track;

	ExportWorker(Track track, String path, int format) {
		super(path, format);
		this.track = track;
	}

	protected void write(InputStream input, OutputStream output, Object object) {
		// Uses the track's own save mode and the format given to the constructor.
		Track.writeTrack(track, output, track.saveMode, 0, format);
	}
}
