/*
 * Plain holder of segment fields; createReader wraps this record in a new SubFileParameter.
 */
package unnamed;

class SegmentRecord {
    byte flags;
    long address;
    byte type;
    byte kind;
    long offset;
    RecordSource header;
    long size;

    SubFileParameter createReader() {
        return new SubFileParameter(this);
    }
}
