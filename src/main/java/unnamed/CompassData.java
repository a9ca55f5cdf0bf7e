/*
 * A linked item that holds a fixed array of 360 short values and a count.
 */
package unnamed;

public class CompassData extends LinkedItem {
    public final short[] values;
    public int count;

	public CompassData( ) {
		this.values = new short[360];
	}
}
