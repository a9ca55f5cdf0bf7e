/*
 * Immutable record of an entry's source, labels, size, rank, location strings and ids.
 */
package unnamed;

public class RecordEntry {
    public final MicroPoint resolved;
    public final String label;
    public final String description;
    public final Byte flag;
    public final long timestamp;
    public final int rank;
    public final long size;
    public final String url;
    public final String path;
    public final int[] ids;
    public final MicroPoint typeRef;
    public final RecordSource source;

    public RecordEntry(RecordSource source, Byte flag, MicroPoint typeRef, String label, long timestamp, long size, int rank, String description, String url, String path, int[] ids) {
        this.flag = flag;
        this.ids = ids;
        this.typeRef = typeRef;
        this.label = label;
        this.timestamp = timestamp;
        this.source = source;
        // The source is resolved once, here, so it must be non-null, and resolved keeps what that
        // call returned at construction. ids keeps the array that was passed in.
        this.resolved = source.resolve();
        this.description = description;
        this.size = size;
        this.rank = rank;
        this.url = url;
        this.path = path;
    }
}
