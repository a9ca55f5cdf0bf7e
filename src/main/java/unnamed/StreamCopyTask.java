/*
 * File task whose process step ignores the input stream and the extra data, and writes the stored
 * track as a document to the output through the writer.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class StreamCopyTask extends FileUtil {
    final GpxWriter writer;
    final Track track;


    StreamCopyTask(  GpxWriter writer, String location, int mode, Track track ) {
        super( location, mode  );
        this.writer = writer;
        this.track = track;
    }


    @Override
    protected void process( InputStream in, OutputStream out, Object data ) {
        writer.writeDocument( track, out );
    }

}
