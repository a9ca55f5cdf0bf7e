/*
 * Geo point plus an optional pixel offset, printed as "point / x,y" when the offset is set; the
 * offset needs at least two elements.
 */
package unnamed;

public class PointPosition {
	public GeoPoint2 point;
	public int[] offset;

	public PointPosition(GeoPoint2 p) {
		point = p;
	}
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(point);
		if (offset != null) {
			sb.append(" / ");
			sb.append(offset[0]).append(",");
			sb.append(offset[1]);
		}
		return sb.toString();
	}
}
