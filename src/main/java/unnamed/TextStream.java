package unnamed;

import java.io.IOException;

/**
 * A timestamped stream that reads characters and writes text and key-value pairs.
 */
public interface TextStream extends Timestamped {
    public int read() throws IOException;
    public void write(String v) throws IOException;
    public void writeKeyValue(String key, String v) throws IOException;

    /** The request's body, under the name JsonHttpClient calls. */
    public default java.io.OutputStream openOutputStream() throws IOException {
        return openStream2();
    }

    /** The response's body, under the name JsonHttpClient calls. */
    public default java.io.DataInputStream openDataInputStream() throws IOException {
        return openDataInput();
    }
}
