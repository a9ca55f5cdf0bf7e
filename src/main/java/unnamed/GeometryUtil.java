package unnamed;

public final class GeometryUtil {
	/**
	 * Even-odd crossing test. pcx holds x,y pairs from poffset on, and pcount counts floats, not
	 * points: a triangle has pcount 6.
	 */
	public static boolean pointInPolygon(final float px, final float py,
			final float[] pcx, final int pcount, final int poffset) {
		int c = pcount;

		// complete polygon
		int count = poffset + c;
		// p starts at the last point, so the first edge tested is the closing edge back to the
		// first point.
		int p = poffset + (c - 2);
		boolean inside = false;

		for (int i = poffset; i < count; i += 2) {
			// The y test fails for horizontal edges and && then skips the division, so their zero
			// denominator is never used.
			inside = ((pcx[i + 1] > py) != (pcx[p + 1] > py))
					&& (px < (pcx[p] - pcx[i]) * (py - pcx[i + 1])
							/ (pcx[p + 1] - pcx[i + 1]) + pcx[i]) ? !inside
					: inside;

			p = i;
		}

		return inside;
	}

	/**
	 * Calculates the triangle area of three triangle points.
	 * 
	 * @param x1
	 *            The x-coordinate of the first triangle point.
	 * @param y1
	 *            The y-coordinate of the first triangle point.
	 * @param x2
	 *            The x-coordinate of the second triangle point.
	 * @param y2
	 *            The y-coordinate of the second triangle point.
	 * @param x3
	 *            The x-coordinate of the third triangle point.
	 * @param y3
	 *            The y-coordinate of the third triangle point.
	 * @return the triangle area.
	 */
	public static float triangleArea(float x1, float y1, float x2, float y2,
			float x3, float y3) {
		// Twice the signed area: (0,0), (2,0), (0,2) gives 4 here and 2 after halving.
		float result = (x1 - x3) * (y2 - y3) - (x2 - x3) * (y1 - y3);

		// Absolute value is taken to make the handling of clockwise and
		// anti-clockwise triangles irrelevant.
		return ((result >= 0) ? result : -result) * 0.5f;
	}
}
