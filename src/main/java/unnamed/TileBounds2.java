/*
 * Mutable rectangle of left, top, right and bottom ints, tied to the RegionAccessRule that owns
 * it.
 */
package unnamed;

class TileBounds2 {
	final RegionAccessRule owner;
	public int left, top, right, bottom;
	
	public TileBounds2 (RegionAccessRule owner, int left, int top, int right, int bottom) {
		this.owner = owner;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
