/*
 * Exposes an InputStream as a Reader by turning each byte into one char with no charset decoding.
 * Bulk reads copy through a reusable byte buffer, while the other operations go straight to the
 * wrapped stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

class ByteStreamReader extends Reader {
    /**
     * Starts at 2048 bytes and is replaced by a larger array when a caller passes a longer char
     * array, so later calls reuse it.
     */
    private byte[] buffer = new byte[2 * 1024];
    private InputStream stream;

    public ByteStreamReader(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(char[] cbuf) throws IOException {
        return read(cbuf, 0, cbuf.length);
    }

    @Override
    public int read(char[] cbuf, int off, int len)  throws IOException {
        // Sized against the whole cbuf rather than len, so any len that fits in cbuf also fits
        // here.
        if (buffer.length < cbuf.length) {
            buffer = new byte[cbuf.length];
        }
        int readBytes = stream.read(buffer, 0, len);

        for (int i = 0; i < readBytes; ++i) {
            cbuf[off + i] = (char) buffer[i];
        }

        return readBytes;
    }

    @Override
    public long skip(long n) throws IOException {
        return stream.skip(n);
    }

    @Override
    public boolean ready() throws IOException {
        return stream.available() > 0;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    @Override
    public void mark(int readAheadLimit) {
        stream.mark(readAheadLimit);
    }

    @Override
    public void reset() throws IOException {
        stream.reset();
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }
}
