/*
 * Decodes buffered protobuf-style input: unsigned varints, length-prefixed UTF-8 strings, and
 * packed blocks of varints turned into running sums and scaled floats. Every read first calls
 * ensureAvailable, which refills, compacts or enlarges the one buffer so that the requested bytes
 * sit together from bufferPos. The packed readers then decode straight from that array. setInput
 * must be called before any read, and the absolute stream position is always bufferOffset plus
 * bufferPos.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class CodedInputReader implements StreamReader {

    static final LogSink LOG = LogFactory.getLogger(CodedInputReader.class);
    /**
     * These are created once, and the same instances are thrown again on every failure.
     */
    static final ConfigException TRUNCATED_MESSAGE = new ConfigException("truncated msg");
    protected static final ConfigException INVALID_VARINT = new ConfigException("invalid varint");
    protected static final ConfigException INVALID_MESSAGE_SIZE = new ConfigException("invalid message size");
    /**
     * The unread bytes are buffer[bufferPos..bufferLimit), and bufferOffset is the stream position
     * of buffer[0].
     */
    protected int bufferPos;
    protected int bufferLimit;
    private int totalBytesRead;
    private int bufferOffset;
    private InputStream input;
    /**
     * Starts at 32 KiB. When one request needs more, ensureAvailable puts in a larger array, and
     * that array then stays in use.
     */
    protected byte[] buffer = new byte[32 * 1024];
    private final Utf8Decoder stringDecoder = new Utf8Decoder();

    /**
     * Resets every cursor and counter so the reader can be reused on another stream; the buffer
     * array is kept.
     */
    public void setInput(InputStream input) {
        this.input = input;
        bufferLimit = 0;
        bufferPos = 0;
        bufferOffset = 0;
        totalBytesRead = 0;
    }

    /**
     * Reads up to five bytes with seven payload bits each, low group first; a negative byte means
     * more bytes follow. For example, 0xAC 0x02 gives 0x2C | 2<<7 = 300. remaining counts the
     * bytes known to be buffered, so ensureAvailable is called again only when they run out.
     */
    protected int readRawVarint32() throws IOException {
        int remaining = 0;
        byte b;
        int shift = 0;
        int result = 0;
        while (shift < 32) {
            if (remaining == 0) {
                remaining = ensureAvailable(1);
            }
            b = buffer[bufferPos++];
            result |= (b & 0x7f) << shift;
            if (b >= 0) {
                return result;
            }
            shift += 7;
            remaining--;
        }
        throw INVALID_VARINT;
    }

    /**
     * A varint byte count comes first, then that many bytes are decoded as UTF-8 in place before
     * bufferPos moves past them.
     */
    protected String readString() throws IOException {
        final int len = readRawVarint32();
        ensureAvailable(len);
        final String result = stringDecoder == null ? new String(buffer, bufferPos, len, "UTF-8")
                : stringDecoder.decodeUtf8(buffer, bufferPos, len);
        bufferPos += len;
        return result;
    }

    /**
     * Reads a length-prefixed block of zigzag varints that alternate x and y deltas. Each axis
     * keeps its own running sum, which is divided by scale and written into result.points from
     * index 0. For example, deltas 10, -4, 6, 2 with scale 10 give 1.0, -0.4, 1.6, -0.2, set
     * floatIndex to 4 and return 2 points.
     */
    protected int readPairedDeltaFloats(final PathBuilder result, final float scale) throws IOException {
        final float[] array = result.points;
        final int len = readRawVarint32();
        ensureAvailable(len);
        final byte[] buf = this.buffer;
        int pos = bufferPos;
        final int endPos = pos + len;
        int n = 0;
        int last = 0;
        int index = 0;
        boolean isX = true;
        while (pos < endPos) {
            // varint decoded inline
            int newPos = pos + 1;
            int x = buf[pos];
            if (x < 0) {
                int b = buf[newPos++];
                x = x & 0x7f | b << 7;
                if (b < 0) {
                    b = buf[newPos++];
                    x = x & 0x3fff | b << 14;
                    if (b < 0) {
                        b = buf[newPos++];
                        x = x & 0x1fffff | b << 21;
                        if (b < 0) {
                            b = buf[newPos++];
                            x = x & 0xfffffff | b << 28;
                            if (b < 0)
                                throw INVALID_VARINT;
                        }
                    }
                }
            }
            // Zigzag maps 0, 1, 2, 3, 4 to 0, -1, 1, -2, 2; for example, 3 becomes -(1) ^ 1 = -2.
            x = -(x & 1) ^ (x >>> 1);
            if (isX) {
                n += x;
                array[index++] = n / scale;
                isX = false;
            } else {
                last += x;
                array[index++] = last / scale;
                isX = true;
            }
            pos = newPos;
        }
        // pos passes endPos when the last varint crosses the block end, and that is reported as a
        // bad size.
        if (pos != bufferPos + len)
            throw INVALID_MESSAGE_SIZE;
        bufferPos = pos;
        result.floatIndex = index;
        return index >> 1;
    }

    /**
     * Works like readPairedDeltaFloats with three interleaved running sums, k cycling 0, 1, 2. It
     * returns the count of floats written, not of triples.
     */
    protected int readTripleDeltaFloats(final float[] array, final float scale) throws IOException {
        int n = 0;
        int n2 = 0;
        int n3 = 0;
        final int len = readRawVarint32();
        ensureAvailable(len);
        final byte[] buf = this.buffer;
        int pos = bufferPos;
        final int endPos = pos + len;
        int k = 0;
        int index = 0;
        while (pos < endPos) {
            // varint decoded inline
            int newPos = pos + 1;
            int x = buf[pos];
            if (x < 0) {
                int b = buf[newPos++];
                x = x & 0x7f | b << 7;
                if (b < 0) {
                    b = buf[newPos++];
                    x = x & 0x3fff | b << 14;
                    if (b < 0) {
                        b = buf[newPos++];
                        x = x & 0x1fffff | b << 21;
                        if (b < 0) {
                            b = buf[newPos++];
                            x = x & 0xfffffff | b << 28;
                            if (b < 0)
                                throw INVALID_VARINT;
                        }
                    }
                }
            }
            x = -(x & 1) ^ (x >>> 1);
            if (k == 0) {
                n += x;
                array[index++] = n / scale;
            } else if (k == 1) {
                n2 += x;
                array[index++] = n2 / scale;
            } else {
                n3 += x;
                array[index++] = n3 / scale;
            }
            k = (k + 1) % 3;
            pos = newPos;
        }
        if (pos != bufferPos + len)
            throw INVALID_MESSAGE_SIZE;
        bufferPos = pos;
        return index;
    }

    /**
     * Plain varints, not zigzag-decoded, are each narrowed to short by dropping high bits. A block
     * holding more than n values throws, and a shorter block leaves the rest of array unchanged.
     */
    public void readShortArray(final int n, final short[] array) throws IOException {
        final int len = readRawVarint32();
        ensureAvailable(len);
        final byte[] buf = this.buffer;
        int pos = bufferPos;
        final int endPos = pos + len;
        int k = 0;
        while (pos < endPos) {
            if (k == n)
                throw new ConfigException("invalid array size " + n);
            // varint decoded inline
            int newPos = pos + 1;
            int x = buf[pos];
            if (x < 0) {
                int b = buf[newPos++];
                x = x & 0x7f | b << 7;
                if (b < 0) {
                    b = buf[newPos++];
                    x = x & 0x3fff | b << 14;
                    if (b < 0) {
                        b = buf[newPos++];
                        x = x & 0x1fffff | b << 21;
                        if (b < 0) {
                            b = buf[newPos++];
                            x = x & 0xfffffff | b << 28;
                            if (b < 0)
                                throw INVALID_VARINT;
                        }
                    }
                }
            }
            array[k++] = (short) x;
            pos = newPos;
        }
        if (pos != bufferPos + len)
            throw INVALID_MESSAGE_SIZE;
        bufferPos = pos;
    }

    /**
     * True when at least one byte is buffered or readable; bufferPos does not move.
     */
    public boolean readBool() throws IOException {
        return ensureAvailable(1) > 0;
    }

    public int getPosition() {
        return bufferOffset + bufferPos;
    }

    /**
     * Makes size bytes available from bufferPos and returns how many are available, which can be
     * more than size or, at end of stream, fewer. Before reading, a request larger than the array
     * gets a new array of exactly size, an empty window rewinds to 0, and a request running past
     * the array end moves the leftovers to the front. Each case adds the dropped bytes to
     * bufferOffset. For example, with length 32768, pos 32000, limit 32100 and size 1000, 100
     * bytes move to index 0.
     */
    public int ensureAvailable(final int size) throws IOException {
        int n = bufferLimit - bufferPos;
        if (n < size) {
            int length = buffer.length;
            if (size > length) {
                final byte[] bytes = buffer;
                buffer = new byte[size];
                System.arraycopy(bytes, bufferPos, buffer, 0, n);
                bufferOffset += bufferPos;
                bufferPos = 0;
                bufferLimit = n;
                length = size;
            } else if (n == 0) {
                bufferOffset += bufferPos;
                bufferPos = 0;
                bufferLimit = 0;
            } else if (bufferPos + size > length) {
                System.arraycopy(buffer, bufferPos, buffer, 0, n);
                bufferOffset += bufferPos;
                bufferPos = 0;
                bufferLimit = n;
            }
            // Loops because read may return fewer bytes than asked for; at end of stream it stores
            // a zero at bufferLimit and stops.
            while (bufferLimit - bufferPos < size) {
                int len = length - bufferLimit;
                if (len <= 0)
                    throw new IOException("burp");
                len = input.read(buffer, bufferLimit, len);
                if (len < 0) {
                    buffer[bufferLimit] = 0;
                    break;
                }
                totalBytesRead += len;
                bufferLimit += len;
            }
            n = bufferLimit - bufferPos;
        }
        return n;
    }

    /**
     * Loops over short reads to get four bytes, then decodes them big-endian. If the stream ends
     * first, it returns how many bytes arrived, 0 to 3.
     */
    protected static int readInt(final InputStream inputStream, final byte[] array) throws IOException {
        int n = 0;
        int read;
        while (n < 4 && ((read = inputStream.read(array, n, 4 - n)) >= 0)) {
            n += read;
        }
        if (n < 4)
            n = (n < 0) ? (n * 10) : n;
        else
            n = decodeInt(array, 0);
        return n;
    }

    /**
     * Only the first byte keeps its sign: 00 00 01 02 gives 258, and FF FF FF FE gives -2.
     */
    static int decodeInt(final byte[] array, final int n) {
        return ((array[n] << 24) | ((array[n + 1] & 255) << 16) | ((array[n + 2] & 255) << 8) | (array[n + 3] & 255));
    }
}
