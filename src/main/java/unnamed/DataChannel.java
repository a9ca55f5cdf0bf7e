/*
 * Byte channel contract: read an input stream, set the output stream and metrics, open with a
 * flag, and close.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public interface DataChannel {
    InputStream getInputStream();

    void setMetrics(Coordinate3D coordinate3);

    void setOutputStream(OutputStream outputStream);

    boolean open(boolean flag);

    void close();
}
