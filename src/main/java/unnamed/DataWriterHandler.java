/*
 * Writes a fixed byte array to the output stream. The input stream and the reference object are
 * ignored.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class DataWriterHandler extends FileUtil {

    final MapProperties owner;
    final byte[] data;

    DataWriterHandler(MapProperties utils, String url,
                      int size, Object reference, byte[] bytes) {
        super(url, size);
        owner = utils;
        // The reference argument is not kept; only the owner and the bytes are stored.
        data = bytes;
    }

    @Override
    protected void writeStream(InputStream in, OutputStream out,
                             Object reference) {
        try {
            out.write(data);
        } catch (Throwable t) {
            // Any exception from write, including a checked IOException, is rethrown unchanged and
            // undeclared, because the cast to T is unchecked at runtime.
            throw sneakyThrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t)
            throws T {
        throw (T) t;
    }
}
