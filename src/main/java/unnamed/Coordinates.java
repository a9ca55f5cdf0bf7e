/*
 * An immutable tile address whose toString prints column 3, row 5, zoom 12 as [X:3, Y:5, Z:12].
 */
package unnamed;

/**
 * A map tile's place: column, row and zoom level.
 */
public class Coordinates {
	public final int tileX;
	public final int tileY;
	public final byte zoomLevel;

	public Coordinates(int tileX, int tileY, byte zoomLevel) {
		this.tileX = tileX;
		this.tileY = tileY;
		this.zoomLevel = zoomLevel;
	}

	@Override
	public String toString() {
		return "[X:" + tileX + ", Y:" + tileY + ", Z:" + zoomLevel + "]";
	}
}
