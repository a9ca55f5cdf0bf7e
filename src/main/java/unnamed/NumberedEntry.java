/*
 * A three-int record header filled by read in a fixed order. The fields are public and are
 * overwritten on each read.
 */
package unnamed;

/**
 * A shapefile record's header: its number and content length (big-endian), then its shape type
 * (little-endian), which SessionReader reads as time to choose the record's handler.
 */
public class NumberedEntry {
	public int number;
	public int length;
	public int time;

	public void read(BinaryReader in) {
		number = in.readInt(true);
		length = in.readInt(true);
		time = in.readInt(false);
	}
}
