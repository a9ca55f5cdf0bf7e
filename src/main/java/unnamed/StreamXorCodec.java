package unnamed;

/**
 * A symmetric XOR codec over a rolling key, with a checksum slot
 */
public class StreamXorCodec {


    /**
     * Source arrays longer than 20 bytes overflow this buffer in initKey.
     */
    private byte[] keyBuffer = new byte[20];
    private int position = 0;
    private int offset = 0;
    public byte[] checksum = null;

    public void resetPosition() {
        // Decoding restarts 10 slots after the offset, wrapping at 20. An offset of 15 starts at
        // position 5.
        position = (offset + 10) % keyBuffer.length;
    }

    public boolean matchesChecksum(byte[] chksum) {
        // Arrays are compared by identity, not by content.
        return (checksum == null || chksum == null)
                ? false
                : checksum.equals(chksum);
    }

    /**
     * Derive the key table from the source bytes and the offset,
     * then reset the key position.
     */
    public void initKey(byte[] source, int offset) {
        int i = 0;
        while (i < source.length) {
            keyBuffer[i] = (byte) ((offset + i) ^ source[i]);
            i++;
        }
        this.offset = offset;
        resetPosition();
    }

    /**
     * XOR the given range with the rolling key, clipped to the end
     * of the passed buffer. Applying it twice restores the data.
     */
    public void applyXor(byte[] source, int offset, int length) {
        // Key position carries across calls, so data must be processed in the same order and
        // chunking on both sides.
        int j = (offset + length);
        if (j > source.length) {
            j = source.length;
        }
        while (offset < j) {
            source[offset] ^= keyBuffer[position];
            position = (position + 1) % keyBuffer.length;
            offset++;
        }
    }

    /**
     * Encode the given data inside the bounds of a passed buffer.
     */
    public void encode(byte[] source, int offset, int length) {
        applyXor(source, offset, length);
    }

}
