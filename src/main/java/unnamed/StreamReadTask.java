/*
 * Posts the opened resource stream through a codec and passes the response back to the caller. The
 * response goes into a one-element array that the caller supplies.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class StreamReadTask extends FileUtil {
    final BaseRequest parent;
    final String[] output;
    final HttpPoster codec;

    StreamReadTask(BaseRequest parent, String sourceArg, String[] resultHolder, HttpPoster streamCodec) {
        super(sourceArg);
        this.parent = parent;
        this.output = resultHolder;
        this.codec = streamCodec;
    }

    @Override
    protected void process(InputStream resource, OutputStream output2,
                        Object streamCallback) {
        // Only the input stream and its length are used. A content length above the int range
        // wraps when cast.
        output[0] = codec.postStream(resource, (int) contentLength());
    }
}
