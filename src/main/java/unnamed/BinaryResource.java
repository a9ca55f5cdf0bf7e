package unnamed;

/**
 * A binary payload with size, timestamp, metadata and checksum.
 *
 */
public interface BinaryResource {

    /**
     * Accessors for the payload, its size, its timestamp, its metadata and its checksum.
     */
    byte[] getBytes();

    int getSize();

    long getTimestamp();

    BoundingBox3 getMeta();

    byte[] getChecksum();
}
