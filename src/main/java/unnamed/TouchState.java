/*
 * Caches the part of a Track's visible points that is worth drawing for a coordinate box.
 * updateCache clips again through clipPath only when the track, its owning map, its point count or
 * any bound has moved more than 15 units; otherwise, while recording, it only replaces the last
 * cached point with the current point. clipInto walks consecutive point pairs using outcodes,
 * keeps segments that may touch the box, and inserts a shared marker point wherever the kept path
 * has a gap. Every change to the target list is wrapped in the track's listener begin and end
 * calls.
 */
package unnamed;

public class TouchState
{
	/**
	 * The -999999 sentinels make the first comparison fail; reset leaves the max bounds as they
	 * are, but clearing lastTrack is enough to force a fresh clip.
	 */
	private int lastX = -999999, lastY = -999999, lastCount = 0, lastMaxX = -999999, lastMaxY = -999999;
	private Track lastTrack = null;
	private MapSet lastMap = null;

	public void reset() {
		lastX = -999999;
		lastY = -999999;
		lastCount = 0;
		lastTrack = null;
		lastMap = null;
	}
	public void updateCache(Track model, int minLat, int maxLat, int minLng, int maxLng, ObjectArrayList target, int[] indexRange) {
		final int slack = 15;
		int nPoints = model == null ? 0 : model.getTotalCount();
		// A null or empty track leaves the target untouched.
		if (model == null || nPoints == 0) return;
		MapSet currentMap = model.getOwner();
		// Example: minLat moving from 100 to 112 stays within the slack of 15, so the cached
		// points are reused.
		if (lastTrack == model && lastMap == currentMap && nPoints == lastCount && Math.abs(minLat - lastX) <= slack && Math.abs(minLng - lastY) <= slack && Math.abs(maxLat - lastMaxX) <= slack && Math.abs(maxLng - lastMaxY) <= slack) {
			if (model.isRecording()) {
				try {
					model.listeners.begin(target);
					TrackPoint currentPoint = model.getCurrentPoint();
					// The last target entry is the current point that clipInto appended, so
					// overwriting it keeps the live position up to date.
					if (model.isRecording() && currentPoint != null && target.size() > 0)
					target.set(currentPoint, target.size() - 1);
				} catch (Exception ex) {
					Log2.writeError("Adding the current point failed!", ex);
				}
				finally {
					model.listeners.end(target);
				}
			}
		}
		else {
			// The box is widened by the slack, so small pans stay covered by the points already
			// cached.
			clipPath(model, minLat - slack, maxLat  + slack, minLng  - slack, maxLng  + slack, target, indexRange);
			lastX = minLat;
			lastY = minLng;
			lastMaxX = maxLat;
			lastMaxY = maxLng;
			lastCount = nPoints;
			lastTrack = model;
			lastMap = currentMap;
		}
	}
	public static void clipPath(Track model, int minLat, int maxLat, int minLng, int maxLng, ObjectArrayList dst, int[] indRange) {
		try {
			model.listeners.begin(dst);
			dst.reset();
			clipInto(model, model.getVisiblePoints(), minLat, maxLat, minLng, maxLng, dst, indRange);
		}
		finally {
			model.listeners.end(dst);
		}
	}
	/**
	 * Static and never reset, so marker spacing carries over between clipInto calls and instances.
	 */
	private static int lastChangedIndex = 0;
	/**
	 * One shared marker instance, appended wherever the clipped path breaks.
	 */
	private static final TrackPoint clipMarker = createMarker("#CMDClip");

	/** A point that carries only the given command (as Track marks new segments). */
	private static TrackPoint createMarker(String command) {
		TrackPoint marker = new TrackPoint();
		marker.attributes = ScriptCommand.parse(command);
		return marker;
	}
	public static void clipInto(Track model, ObjectArrayList src, int minLat, int maxLat, int minLng, int maxLng, ObjectArrayList dst, int[] indRange) {
		int firstRelevant = -1, lastRelevant = -1;

		int size = src.size();
		if (size == 0) return;

		TrackPoint last = (TrackPoint)src.get(0), previous = null;
		byte lastOut = outcode(last, minLat, maxLat, minLng, maxLng);
		// Lists shorter than 10 are copied whole; a lone point outside the box falls through to
		// the next branch and is added too.
		if (size == 1 && lastOut == 0) { // point inside, so still need to add
			dst.append(last);
		}
		else if (size < 10) {
			for (int i = 0; i < size; i++) {
				dst.append(src.get(i));
			}
		}
		else {
			for (int i = 1; i < size; i++) {
				TrackPoint current = (TrackPoint)src.get(i);
				byte curOut = outcode(current, minLat, maxLat, minLng, maxLng);
				// A segment is kept when either end is inside or the outcodes share no bit.
				// Outcodes 1 and 2 (below and above) share none, so a crossing segment is kept,
				// while 4 and 4 share a bit and are dropped.
				if (lastOut == 0 || curOut == 0 || (lastOut & curOut) == 0) {
					// need to insert previous point. If this is the first point we keep this insertion to at least one point
					if (previous != last) {
						// need a marker, but sometimes already was one inserted
						// don't insert a marker in between actually continuous points
						if (i - 1 - lastChangedIndex > 1) dst.append(clipMarker);
						// The earlier point is appended only if it is not already the last kept
						// point, avoiding a duplicate; a marker goes before it when more than one
						// index has passed since the last kept point.
						dst.append(last);
					}
					if (firstRelevant < 0) firstRelevant = i;
					// now insert marker & point
					if (i - lastChangedIndex > 1) dst.append(clipMarker);
					dst.append(current);
					previous = current;
					lastChangedIndex = i;
					lastRelevant = i;
				}
				last = current;
				lastOut = curOut;
			}
		}
		// Any current point is appended last, whether or not it lies inside the box.
		TrackPoint current = model.getCurrentPoint();
		if (current != null) dst.append(current);
		if (indRange != null) {
			// When no segment was kept, the range covers the whole list, from 0 to size - 1.
			if (lastRelevant < 0) lastRelevant = size - 1;
			if (firstRelevant < 0) firstRelevant = 0;
			indRange[0] = firstRelevant;
			indRange[1] = lastRelevant;
		}
	}
	/**
	 * Bits 1 and 2 mean gridY is below or above the latitude range, and 4 and 8 mean gridX is left
	 * or right of the longitude range; 0 means inside. gridY below minLat with gridX above maxLng
	 * gives 9.
	 */
	private static byte outcode(TrackPoint pt, int minLat, int maxLat, int minLng, int maxLng) {
		byte oc = 0;
		if (pt.gridY < minLat) oc = 1;
		else if (pt.gridY > maxLat) oc = 2;
		if (pt.gridX < minLng) oc |= 4;
		else if (pt.gridX > maxLng) oc |= 8;
		return oc;
	}

}
