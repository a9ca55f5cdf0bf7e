/*
 * A file task whose stream handler ignores the input and has the HttpPoster write to the output
 * stream, passing an empty string as the first argument.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class OutputWriterTask extends FileUtil {
    final BaseRequest owner;
    final HttpPoster writer;

    OutputWriterTask(BaseRequest self, String uri, int chain, HttpPoster xmlSerializer) {
        super(uri, chain);
        this.owner = self;
        this.writer = xmlSerializer;
    }

    @Override
    protected void handleStream(InputStream a, OutputStream o, Object req) {
        writer.postTo("", o);
    }
}
