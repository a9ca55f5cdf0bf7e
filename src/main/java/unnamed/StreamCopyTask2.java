/*
 * Copy task whose pump ignores the input and writes the track to the output in the given format,
 * using the track's save mode.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class StreamCopyTask2 extends FileUtil {
    final Track track;
    final int format;

    StreamCopyTask2(Track track, String path, int mode, int format) {
        super(path, mode);
        this.track = track;
        this.format = format;
    }

    @Override
    protected void pump(InputStream in, OutputStream out, Object data) {
        track.writeTrack(out, track.saveMode, format, listener);
    }
}
