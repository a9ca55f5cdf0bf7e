/*
 * File handler that loads the owner's properties from the input stream it is given; the output
 * stream and context are ignored.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class ProcessStreamHandler extends FileUtil {

    final MapProperties owner;

    ProcessStreamHandler(MapProperties owner, String path) {
        super(path);
        this.owner = owner;
    }

    @Override
    protected void processStream(InputStream input, OutputStream output, Object context) {
        this.owner.properties.loadFrom(input);
    }
}
