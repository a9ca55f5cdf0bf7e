/*
 * Mutable box of public min and max X and Y values, printed as [minX,minY,maxX,maxY].
 */
package unnamed;

public class BoundingBox2 {

	public double minX;
	public double minY;
	public double maxX;
	public double maxY;

	@Override
	public String toString() {
		return "[" + this.minX + "," + this.minY + "," + this.maxX + ","
				+ this.maxY + "]";
	}
}
