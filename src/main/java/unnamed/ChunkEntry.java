/*
 * Record tying a byte array and its size to the cache that owns it.
 */
package unnamed;

class ChunkEntry {
    final ChunkCache owner;
    byte[] data;
    int size;

    ChunkEntry(ChunkCache owner1, int size, byte[] data) {
        this.owner = owner1;
        this.size = size;
        this.data = data;
    }
}
