// Stands in for org.oscim.utils.Tessellator of the app's shrunk VTM copy (JNI-backed there); triangulates with earcut4j.
package org.oscim.utils;

import java.util.List;

import earcut4j.Earcut;
import unnamed.ShortPathBuffer;

/**
 * Fills a polygon (outer ring plus holes) with triangles whose indices match the extrusion
 * vertices: two vertices per ring point, an extra pair after a ring with an odd number of points.
 */
public class Tessellator {

	/**
	 * @param points x,y coordinates
	 * @param ppos first coordinate of the outer ring in points
	 * @param plen number of floats of all rings
	 * @param index float count of each ring
	 * @param ipos first ring in index
	 * @param rings number of rings (outer + holes)
	 * @param vertexOffset vertex index of the first point of the outer ring
	 * @param out receives the triangle indices
	 * @return the number of indices written
	 */
	public static int tessellate(float[] points, int ppos, int plen, short[] index, int ipos, int rings,
			int vertexOffset, ShortPathBuffer out) {

		double[] coords = new double[plen];
		// vertex index (before vertexOffset) of each point handed to earcut
		int[] vertexOf = new int[plen / 2];
		int[] holes = new int[rings];
		int numHoles = 0;
		int numPoints = 0;
		int vertex = 0;
		int pos = ppos;

		for (int r = 0; r < rings; r++) {
			int len = index[ipos + r];
			int n = len;
			// a ring closed with a repeated first point has no vertices for that point
			if (n >= 4 && points[pos] == points[pos + n - 2] && points[pos + 1] == points[pos + n - 1])
				n -= 2;
			// rings of fewer than 3 points get no vertices
			if (n >= 6) {
				if (r > 0) {
					if (numPoints == 0)
						return 0;
					holes[numHoles++] = numPoints;
				}
				for (int i = 0; i < n; i += 2) {
					coords[numPoints * 2] = points[pos + i];
					coords[numPoints * 2 + 1] = points[pos + i + 1];
					vertexOf[numPoints] = vertex + i;
					numPoints++;
				}
				vertex += n;
				// odd number of points: one extra point (two vertices)
				if ((n & 2) != 0)
					vertex += 2;
			} else if (r == 0) {
				return 0;
			}
			pos += len;
		}

		double[] data = coords;
		if (numPoints * 2 < coords.length) {
			data = new double[numPoints * 2];
			System.arraycopy(coords, 0, data, 0, data.length);
		}
		int[] holeIndices = null;
		if (numHoles > 0) {
			holeIndices = new int[numHoles];
			System.arraycopy(holes, 0, holeIndices, 0, numHoles);
		}

		List<Integer> tris = Earcut.earcut(data, holeIndices, 2);
		int count = tris.size() - tris.size() % 3;

		// keep the winding of the outer ring, as the strips of the simple fill do
		int outerEnd = numHoles > 0 ? holeIndices[0] : numPoints;
		boolean ccw = area(data, 0, outerEnd) > 0;

		for (int t = 0; t < count; t += 3) {
			int a = tris.get(t), b = tris.get(t + 1), c = tris.get(t + 2);
			double cross = (data[b * 2] - data[a * 2]) * (data[c * 2 + 1] - data[a * 2 + 1])
					- (data[b * 2 + 1] - data[a * 2 + 1]) * (data[c * 2] - data[a * 2]);
			if ((cross > 0) != ccw) {
				int s = b;
				b = c;
				c = s;
			}
			out.addTriple((short) (vertexOf[a] + vertexOffset), (short) (vertexOf[b] + vertexOffset),
					(short) (vertexOf[c] + vertexOffset));
		}
		return count;
	}

	/** Signed area (shoelace) of the points from..to-1. */
	private static double area(double[] d, int from, int to) {
		double sum = 0;
		for (int i = from, j = to - 1; i < to; j = i++)
			sum += d[j * 2] * d[i * 2 + 1] - d[i * 2] * d[j * 2 + 1];
		return sum;
	}
}
