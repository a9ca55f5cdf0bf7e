/*
 * Decodes five bytes at pos, most significant first, into an unsigned 40-bit long.
 */
package unnamed;

final class ByteReader {

    static long readUint40(byte[] buf, int pos) {
        return (buf[pos + 0] & 0xFFL) << 32
            | (buf[pos + 1] & 0xFFL) << 24
            | (buf[pos + 2] & 0xFFL) << 16
            | (buf[pos + 3] & 0xFFL) << 8
            | (buf[pos + 4] & 0xFFL);
    }

}
