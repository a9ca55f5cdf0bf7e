/*
 * A file task that passes the input stream to the IniFile's parser and ignores the output stream;
 * an IOException from parsing is rethrown wrapped in a RuntimeException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamReaderTask extends FileUtil {
    final IniFile owner;

    StreamReaderTask(IniFile self, String uri) {
        super(uri);
        this.owner = self;
    }

    @Override
    protected void handleStream(InputStream a, OutputStream b, Object req) {
        try {
            owner.parse(a);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
