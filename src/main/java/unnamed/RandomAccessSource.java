/*
 * Wraps a RandomAccessFile with one reusable byte buffer. readFromFile fills the buffer from the
 * current or a given file offset, and the read methods then decode values at a position that
 * advances through it. Only readString checks against the block size, so callers must keep number
 * reads within the block they loaded.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

/**
 * Reads blocks of a map file into a buffer and decodes its big-endian numbers, variable-length
 * numbers (7 bits a byte, the high bit set on all but the last) and UTF-8 strings.
 */
class RandomAccessSource {
    /** Largest block that is read at once. */
    static final int MAXIMUM_BUFFER_SIZE = 8000000;

    private final RandomAccessFile file;
    private byte[] buffer;
    private int position;
    private int size;

    RandomAccessSource(RandomAccessFile file) {
        this.file = file;
    }

    /**
     * Reads the next length bytes of the file into the buffer and starts decoding at its first
     * byte; false when the length is too large or the file ends before it.
     */
    boolean readFromFile(int length) throws IOException {
        if (length < 0 || length > MAXIMUM_BUFFER_SIZE)
            return false;
        // The array is replaced only when it is too small, so it keeps the size of the largest
        // block read, and bytes past size are left over from earlier blocks.
        if (buffer == null || buffer.length < length)
            buffer = new byte[length];
        position = 0;
        size = length;
        // A single read call: if fewer bytes come back, including -1 at end of file, the result is
        // false.
        return file.read(buffer, 0, length) == length;
    }

    /** Reads length bytes from the given file offset into the buffer. */
    boolean readFromFile(long offset, int length) throws IOException {
        // The seek comes first, so the block is read from that offset and the file pointer ends
        // just past it.
        file.seek(offset);
        return readFromFile(length);
    }

    byte readByte() {
        return buffer[position++];
    }

    int readShort() {
        position += 2;
        // The high byte keeps its sign, so this yields a signed 16-bit value: bytes FF FE give -2.
        return (buffer[position - 2] << 8) | (buffer[position - 1] & 0xff);
    }

    int readInt() {
        position += 4;
        return (buffer[position - 4] << 24) | ((buffer[position - 3] & 0xff) << 16)
                | ((buffer[position - 2] & 0xff) << 8) | (buffer[position - 1] & 0xff);
    }

    long readLong() {
        long value = 0;
        // Eight bytes are read, most significant first.
        for (int i = 0; i < 8; i++)
            value = (value << 8) | (buffer[position++] & 0xffL);
        return value;
    }

    /** A variable-length unsigned number. */
    int readUnsignedInt() {
        int value = 0;
        int shift = 0;
        byte b;
        // Each byte with the high bit set adds its low seven bits, lowest group first. E.g. bytes
        // AC 02 give 0x2C, then 2 << 7, so 44 + 256 = 300.
        while (((b = buffer[position++]) & 0x80) != 0) {
            value |= (b & 0x7f) << shift;
            shift += 7;
        }
        // The last byte has its high bit clear, so it is added whole.
        return value | (b << shift);
    }

    /**
     * A variable-length signed number: as the unsigned form, but the last byte holds six bits
     * and the sign in 0x40.
     */
    int readSignedInt() {
        int value = 0;
        int shift = 0;
        byte b;
        while (((b = buffer[position++]) & 0x80) != 0) {
            value |= (b & 0x7f) << shift;
            shift += 7;
        }
        // The last byte gives six magnitude bits and a sign bit, 0x40. E.g. the single byte 0x45
        // gives -5.
        value |= (b & 0x3f) << shift;
        return (b & 0x40) != 0 ? -value : value;
    }

    /** A UTF-8 string prefixed by its byte length as a variable-length number. */
    String readString() {
        return readString(readUnsignedInt());
    }

    String readString(int length) {
        // Length 0 gives the empty string. A negative length, or one running past the block, gives
        // null and leaves the position unchanged.
        if (length <= 0 || position + length > size)
            return length == 0 ? "" : null;
        try {
            String s = new String(buffer, position, length, "UTF-8");
            position += length;
            return s;
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    int getBufferPosition() {
        return position;
    }

    int getBufferSize() {
        return size;
    }

    void setBufferPosition(int position) {
        // There is no bounds check, so the next read starts wherever this points.
        this.position = position;
    }

    void skipBytes(int count) {
        // There is no bounds check here either; a count past the block is caught only by
        // readString.
        position += count;
    }
}
