package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class DataWriterHandler extends BaseDumper {

    final UrlUtils owner;
    final byte[] data;

    DataWriterHandler(UrlUtils utils, String url,
                      int size, Object reference, byte[] bytes) {
        super(url, size, reference);
        owner = utils;
        data = bytes;
    }

    @Override
    protected void writeData(InputStream in, OutputStream out,
                             Object reference) {
        // Writes the stored bytes and ignores the input stream.
        try {
            out.write(data);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows any checked exception unchanged without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t)
            throws T {
        throw (T) t;
    }
}
