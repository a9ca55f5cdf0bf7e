/*
 * Equality compares x, y, zoom and label, while the hash uses only x, y and zoom, which equal
 * requests always share. tileId and data are left out, so a request with data equals one without.
 */
package unnamed;

/**
 * A request for one tile: its column and row, the path it is read from (label) and, once read,
 * its data. Requests for the same tile are equal.
 */
public class TileRequest2 {
	public int x;
	public int y;
	public int zoom;
	public int tileId;
	public String label;
	public byte[] data;

	public TileRequest2(int x, int y, String label) {
		this.x = x;
		this.y = y;
		this.label = label;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TileRequest2))
			return false;
		TileRequest2 r = (TileRequest2) o;
		return r.x == x && r.y == y && r.zoom == zoom
				&& (label == null ? r.label == null : label.equals(r.label));
	}

	@Override
	public int hashCode() {
		// For example, x 1, y 2 and zoom 3 give (31 + 2) * 31 + 3 = 1026.
		return (x * 31 + y) * 31 + zoom;
	}

	@Override
	public String toString() {
		return x + "," + y + " " + label;
	}
}
