/*
 * Holds a byte array together with a length value kept separately from it.
 */
package unnamed;

public class ByteBlock {
    public byte[] data;
    public int length;
}
