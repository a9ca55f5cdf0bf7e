/*
 * readAll collects every byte up to the end of the stream and decodes only once, so a UTF-8
 * character split between two reads stays whole. The stream is left open until close is called.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the whole text of a stream, as UTF-8.
 */
public class StreamTextReader {
    private final InputStream stream;

    public StreamTextReader(InputStream stream) {
        this.stream = stream;
    }

    public String readAll() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }

    public void close() throws IOException {
        stream.close();
    }
}
