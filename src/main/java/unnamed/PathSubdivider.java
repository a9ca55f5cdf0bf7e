/*
 * Scans a flat x,y point array for straight runs long enough to carry a text label, and appends
 * one pooled SpriteLabel per run to the result's outputs. A run starts at a segment and absorbs
 * following points that stay close to its line and direction. A run is kept only if it is at least
 * a tenth of the default size and at least half the value returned by getScaleFor for the key.
 */
package unnamed;

public final class PathSubdivider {

	public static void subdividePath(LineClipper lc, float[] points, String key, TextDrawable tp, int start, int count, SyncTask result) {
		SpriteLabel cuts;
		float length = -1.0f;
		float dot = 0,lengthSqr = 0;
		float dx = 0, dy = 0;
		// stop keeps at least one full segment ahead of each start. For example, start 0 and count
		// 8 give a stop of 6, so segments begin at indices 0, 2 and 4.
		int stop = start + count-2;
		int end = start + count;
		float ax, ay, bx, by, cx, cy;
		float px, py;
		final double epsilon = .1;
		final float minStrokeLengthThreshold = Coordinate3D.defaultSize / 10;
		// for each stroke
		for (int thisStart = start; thisStart < stop; thisStart += 2) {
			ax = points[thisStart + 0];
			ay = points[thisStart + 1];
			bx = points[thisStart + 2];
			by = points[thisStart + 3];
			dx = ax - bx;
			dy = ay - by;
			if (!(dx == 0 && dy == 0)) {
				float strokeLength = (float) Math.sqrt(dx * dx + dy * dy);
				float nx = dx / strokeLength;
				float ny = dy / strokeLength;
				int lastStart = thisStart;
				// extend the stroke over the following points that keep its direction
				for (int next = thisStart + 4; next < end; next += 2) {
					cx = points[next + 0];
					cy = points[next + 1];
					dx = cx - bx;
					dy = cy - by;
					// A duplicate of the run's current end point is skipped without ending the
					// run.
					if (dx == 0 && dy == 0) {
						continue;
					}
					dot = GeometryUtil.triangleArea(ax, ay, bx, by, cx, cy);
					// point too far off the stroke
					if (dot>1000) break;
					lengthSqr = (float) Math.sqrt(dx * dx + dy * dy);
					px = dx / lengthSqr;
					py = dy / lengthSqr;
					if (dot / 2.0f > lengthSqr * lengthSqr) break;
					// This expands to px*ny - py*nx, the sine of the angle between the two unit
					// vectors. A value beyond 0.1 in either direction ends the run.
					dot = px * (ny + py) - py * (nx + px);
					if (dot > epsilon || dot < -epsilon) {
						break;
					}
					// lastStart is the index of the previous end point, so the outer loop's step
					// of 2 resumes at the absorbed point.
					lastStart = next - 2;
					bx = cx;
					by = cy;
				}
				dx = bx - ax;
				dy = by - ay;
				lengthSqr = (float) Math.sqrt(dx * dx + dy * dy);
				// Only a run that produces a label skips ahead; a rejected run lets the outer loop
				// move on by one segment.
				if (lengthSqr < minStrokeLengthThreshold) continue;
				// The label length is fetched once per call, on the first run that passes the
				// minimum length.
				if (length < 0) length = tp.fillPaint.getScaleFor(key);
				// the stroke must hold at least half of the label
				if (lengthSqr < length * .5) continue;
				float threshold = length;
				// The endpoints are ordered by x, so (x1,y1) is always the left end and the
				// label's centre is the midpoint.
				if (ax < bx) {
					cx = ax;
					cy = ay;
				} else {
					cx = bx;
					cy = by;
					bx = ax;
					by = ay;
				}
				cuts = (SpriteLabel) SpriteLabel.POOL.obtain();
				cuts.x = cx + (bx - cx) /2.0f;
				cuts.y = cy + (by-cy) /2.0f;
				cuts.key = key;
				cuts.style = tp;
				cuts.width = threshold;
				cuts.x1 = cx;
				cuts.y1 = cy;
				cuts.x2 = bx;
				cuts.y2 = by;
				cuts.length = (short)lengthSqr;
				cuts.flags = 0;
				result.outputs.append(cuts);
				// continue after the merged points
				thisStart = lastStart;
			}
		}
	}
}
