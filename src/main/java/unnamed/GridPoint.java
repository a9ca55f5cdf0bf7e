/*
 * Holds a mutable integer x, y pair whose equality compares both coordinates and whose hash XORs
 * them.
 */
package unnamed;

class GridPoint {
	public int x;
	public int y;

	public GridPoint() {
	}
	public GridPoint(int x, int y) {
		super();
		this.x = x;
		this.y = y;
	}	
	@Override
	public int hashCode() {
		return this.x ^ this.y;
	}
	@Override
	public boolean equals(Object obj) {
		return this.x == ((GridPoint)obj).x && this.y == ((GridPoint)obj).y;
	}
}
