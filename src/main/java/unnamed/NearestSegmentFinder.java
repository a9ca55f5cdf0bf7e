/*
 * Projection that does no math of its own. toPixels hands the point to one of its reference
 * sections, the one whose centre is nearest by Manhattan distance, and the other conversions
 * return null.
 */
package unnamed;

public class NearestSegmentFinder extends Projection {

	public NearestSegmentFinder(String[] params, ReferenceSection[] points) {
		super(points);
	}

	@Override
	protected double[] project(double lat, double lon) {
		return null;
	}

	@Override
	protected double[] unproject(double x, double y) {
		return null;
	}

	@Override
	public GeoPoint2 toCoordinates(int x, int y) {
		return null;
	}

	@Override
	public int[] toPixels(GeoPoint2 point) {
		return toPixelsInto(point, null);
	}

	@Override
	public int[] toPixelsInto(GeoPoint2 point, int[] dst) {
		if (referencePoints == null)
			return null;
		if (dst == null) {
			dst = new int[2];
		}
		if (referencePoints.length == 1) {
			// only one section
			ReferenceSection bound1 = referencePoints[0];
			return bound1.project(point, dst);
		} else {
			// compare distance to center of section
			double dist = 100000;
			int index = -1;
			for (int i = 0; i < referencePoints.length; i++) {
				ReferenceSection bound = referencePoints[i];
				double x = (bound.points[0].worldCoordinate.getX() + 
					bound.points[2].worldCoordinate.getX()) / 2;
				double y = (bound.points[0].worldCoordinate.getY() +
					bound.points[2].worldCoordinate.getY()) / 2;
				x = point.getX() - x;
				y = point.getY() - y;
				double d = Math.abs(x) + Math.abs(y);
				if (d < dist) {
					dist = d;
					index = i;
				}
			}
			if (index >= 0) {
				return referencePoints[index].project(point, dst);
			}
		}
		// Reached with an empty array or when no centre lies within 100000 units.
		return null;
	}
}
