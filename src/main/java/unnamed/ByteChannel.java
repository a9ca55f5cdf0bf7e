/*
 * Byte I/O contract: ranged reads, single-byte writes, open state and available count.
 */
package unnamed;

public interface ByteChannel {
    int read( byte[] bytes, int offset, int count );
    void write( int bValue );
    boolean isOpen();
    int available();
}
