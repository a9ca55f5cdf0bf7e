/*
 * Reduces a list of TimedValue points with the Douglas-Peucker method, using an explicit stack of
 * index ranges instead of recursion. For each popped range, the interior point farthest from the
 * range's end-point segment is found. If its squared distance exceeds the squared tolerance, that
 * point is kept and both halves are pushed. Kept points are then copied in order into a new list.
 */
package unnamed;

import java.util.Stack;

public class PolylineSimplifier {

	// The simplified points
	public static ObjectArrayList simplify(float tolerance, ObjectArrayList points) { // douglas peucker
		int length = points.size();
		ObjectArrayList response = new ObjectArrayList(length);

		float sqTolerance = tolerance * tolerance;

		if (length > 0) {
			Stack stack = new Stack();
			float[] markers = new float[length];
			// Both end points are always kept, so lists of one or two points come back with every
			// point.
			markers[0] = 1;
			markers[length - 1] = 1;

			if (length > 2) {
				stack.push(new int[] { 0, length - 1});
				int maxIndex = 0;

				while (stack.size() > 0) {
					int[] e = (int[]) stack.pop();
					float maxSqDist = 0;

					for (int i = e[0] + 1; i < e[1]; i++) {
						float sqDist = perpendicularDistance((TimedValue) points
								.get(i), (TimedValue) points.get(e[0]),
								(TimedValue) points.get(e[1]));

						if (sqDist > maxSqDist) {
							maxIndex = i;
							maxSqDist = sqDist;
						}
					}

					if (maxSqDist > sqTolerance) {
						// The distance itself marks the point as kept; any nonzero marker counts.
						markers[maxIndex] = maxSqDist;
						stack.push(new int[] { e[0], maxIndex});
						stack.push(new int[] { maxIndex, e[1]});
					}
				}
			}

			for (int i = 0, size = points.size(); i < size; i++) {
				if (markers[i] != 0) {
					response.append(points.get(i));
				}
			}

			points = response;
		}

		return points;
	}

	// square distance
	private static float perpendicularDistance(TimedValue v, TimedValue w,
			TimedValue p) {
		// When the segment has zero length, the plain squared distance to its end is used.
		if (w.equals(p)) {
			return p.distanceSquared(v);
		}
		float vx = v.x, vy = v.y, wx = w.x, wy = w.y, pyMwy = p.y - wy, pxMwx = p.x
				- wx;

		float t;

		t = ((vx - wx) * pxMwx + (vy - wy) * pyMwy)
				/ (pxMwx * pxMwx + pyMwy * pyMwy);

		// t projects v onto the segment from w to p; values outside 0..1 clamp to the nearer end.
		if (t <= 0) {
			return v.distanceSquared(w);
		} else if (t >= 1) {
			return v.distanceSquared(p);
		}

		return (new TimedValue((v.x - w.x), (v.y - w.y))).distanceSquared(new TimedValue(
				((p.x - w.x) * t), (t * (p.y - w.y))));
	}

}
