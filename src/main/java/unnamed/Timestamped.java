package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * A connection that also reports the length of its content (-1 when not known).
 */
public interface Timestamped extends CompositeCallback {
    public long getContentLength();

    public default long contentLength() {
        return getContentLength();
    }

    public default InputStream inputStream() throws IOException {
        return openStream();
    }
}
