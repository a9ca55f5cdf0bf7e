/*
 * Parameter block read in fixed order from a BinaryReader. It skips one int and 20 bytes, reads
 * the count (stored doubled), version and flags, then four doubles, and skips 32 trailing bytes.
 */
package unnamed;

class ParamSet {
    public double width;
    public double height;
    public double depth;
    public int version;
    public int flags;
    public int count;
    public double radius;

    /**
     * Read the parameters from the binary reader
     **/
    public void read(BinaryReader in) {
        in.readInt(true);
        in.skip(20);
        count = 2 * in.readInt(true);
        version = in.readInt(false);
        flags = in.readInt(false);
        radius = in.readDouble(false);
        height = in.readDouble(false);
        width = in.readDouble(false);
        depth = in.readDouble(false);
        in.skip(32);
    }

}
