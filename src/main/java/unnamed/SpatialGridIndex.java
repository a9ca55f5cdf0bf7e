/*
 * Indexes points of interest in a grid. Each Poi goes into a bucket list keyed by the GridPoint
 * cell of its projected latitude and longitude. Nearest-neighbour searches visit only the cells
 * around a query point and keep the closest Manhattan match within a limit in degrees. Emptied
 * buckets are pooled and reused by insert and toList, and cellSize is assumed fixed while any cell
 * exists. findClosest runs the same search as a plain linear scan over any Iterable.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

public class SpatialGridIndex {

	/**
	 * Spare bucket lists: clear fills this pool and takeBucket drains it.
	 */
	ObjectArrayList pool = new ObjectArrayList();

	double cellSize;

	/**
	 * Maps GridPoint keys to bucket lists; lookups work only if GridPoint keys for the same cell
	 * are equal.
	 */
	HashMap cells;

	SpatialGridIndex(double cellSizeDegrees) {
		this(cellSizeDegrees, null);
	}

	SpatialGridIndex(double cellSizeDegrees, ObjectArrayList initial) {
		cellSize = cellSizeDegrees;
		cells = new HashMap();
		if (initial != null) {
			for (Iterator it = initial.iterator(); it.hasNext();) {
				Poi item = (Poi) it.next();
				insert(item);
			}
		}
	}

	public void setCellSize(double cellSize) {
		// Stored items' cells were computed with the old size, so changing it while cells exist
		// would leave them misplaced; the assertion is checked only when assertions are enabled.
		assert cells.size() == 0;
		this.cellSize = cellSize;
	}

	private ObjectArrayList takeBucket() {
		ObjectArrayList bucket;
		// Takes the first pooled list when one exists, and otherwise allocates a new one.
		if (pool.size() > 0) {
			bucket = (ObjectArrayList) pool.get(0);
			pool.removeAt(0);
		} else {
			bucket = new ObjectArrayList();
		}
		return bucket;
	}

	public void insert(Poi item) {
		GeoPoint2 p = item.getLocation().getPoint();
		GridPoint key = cellOf(p.getLatitude(), p.getLongitude());
		ObjectArrayList bucket = (ObjectArrayList) cells.get(key);
		// The first item in a cell takes its bucket from the pool.
		if (bucket == null) {
			bucket = takeBucket();
			cells.put(key, bucket);
		}
		bucket.append(item);
	}

	public void remove(Poi item) {
		GeoPoint2 p = item.getLocation().getPoint();
		GridPoint key = cellOf(p.getLatitude(), p.getLongitude());
		ObjectArrayList bucket = (ObjectArrayList) cells.get(key);
		// A missing cell makes this a no-op, and a bucket left empty stays mapped to its cell.
		if (bucket != null) {
			bucket.removeElement(item);
		}
	}

	/**
	 * Sums the absolute degree differences; for example, (10.00, 20.00) to (10.03, 20.04) gives
	 * 0.07.
	 */
	public static double manhattanDistance(GeoPoint2 a, GeoPoint2 b) {
		return Math.abs(a.getLatitude() - b.getLatitude())
				+ Math.abs(a.getLongitude() - b.getLongitude());
	}

	Poi findNearest(Poi poi, double maxDistDegrees) {
		return findNearestMatching(poi, maxDistDegrees, false);
	}

	Poi findNearestMatching(Poi poi, double maxDistDegrees,
			boolean sameCategory) {
		Poi best = null;
		double bestDist = Double.MAX_VALUE;
		if (poi != null) {
			GeoPoint2 p = poi.getLocation().getPoint();
			CellRange in = cellRange(p, maxDistDegrees);
			while (in.hasNext()) {
				GridPoint key = in.nextKey();
				ObjectArrayList items = (ObjectArrayList) cells.get(key);
				if (items != null) {
					for (Iterator it = items.iterator(); it.hasNext();) {
						Poi item = (Poi) it.next();
						// The query Poi itself is skipped by identity, and with sameCategory set
						// only equal categories count.
						if ((poi != item)
								&& ((!sameCategory) || (poi.getCategory() == item
										.getCategory()))) {
							double dist = manhattanDistance(p, item.getLocation()
									.getPoint());
							// Cells cover a square range, so the limit is checked again here.
							// Strict less-than keeps the first of equal distances; for example,
							// with limit 0.1, items at 0.05 and 0.12 yield the 0.05 one.
							if (dist < bestDist && dist <= maxDistDegrees) {
								best = item;
								bestDist = dist;
							}
						}
					}
				}
			}
		}
		return best;
	}

	private GridPoint cellOf(double lat, double lon) {
		GridPoint cell = new GridPoint();
		double pLat = Projection.projectX(lat);
		double pLon = Projection.projectY(lon);
		// Floors the projected values divided by cellSize. For example, with cellSize 0.5, 1.3
		// gives cell 2, while -0.2 floors to -1 and is clamped to 0 below.
		cell.x = (int) Math.floor(pLat / cellSize);
		cell.y = (int) Math.floor(pLon / cellSize);
		if (cell.x < 0) {
			cell.x = 0;
		}
		if (cell.y < 0) {
			cell.y = 0;
		}
		return cell;
	}

	private CellRange cellRange(GeoPoint2 p, double maxDistDegrees) {
		CellRange in = new CellRange(this);
		if (p != null) {
			// The range starts at the cell of the point shifted down by maxDistDegrees on both
			// axes and spans the projected extent, capped at 360 and 180. For example, a span of
			// 0.2 with cellSize 0.1 gives 2.
			double w1 = Projection.projectX(p.getLatitude() - maxDistDegrees);
			double w2 = Projection.projectX(p.getLatitude() + maxDistDegrees);
			double h1 = Projection.projectY(p.getLongitude() - maxDistDegrees);
			double h2 = Projection.projectY(p.getLongitude() + maxDistDegrees);
			in.start = cellOf(p.getLatitude() - maxDistDegrees, p.getLongitude() - maxDistDegrees);
			in.columns = (int) Math.ceil(Math.min(360, h2 - h1) / cellSize);
			in.rows = (int) Math.ceil(Math.min(180, w2 - w1) / cellSize);
			assert (in.start.x >= 0);
			assert (in.start.y >= 0);
		}
		return in;
	}

	public ObjectArrayList toList() {
		// The result may be a recycled pooled list, and its items follow HashMap iteration order,
		// not insertion order.
		ObjectArrayList out = takeBucket();
		for (Iterator it = cells.values().iterator(); it.hasNext();) {
			ObjectArrayList items = (ObjectArrayList) it.next();
			for (Iterator it2 = items.iterator(); it2.hasNext();) {
				Poi p = (Poi) it2.next();
				out.append(p);
			}
		}
		return out;
	}

	public void clear() {
		// emptied buckets are kept in the pool for reuse
		for (Iterator it = cells.values().iterator(); it.hasNext();) {
			ObjectArrayList bucket = (ObjectArrayList) it.next();
			if (bucket != null) {
				// Buckets are reset before pooling because takeBucket hands them out again, to
				// insert and toList.
				bucket.reset();
				pool.append(bucket);
			}
		}
		cells.clear();
	}

	public static Poi findClosest(Poi refPoi, Iterable points, double distThresh,
			boolean sameCategory) {
		Poi closestPoi = null;
		Double closestDist = Double.MAX_VALUE;
		// A null refPoi or null points returns null.
		if (refPoi != null && points != null) {
			for (Iterator it = points.iterator(); it.hasNext();) {
				Poi curPoi = (Poi) it.next();
				// Unlike findNearestMatching, this skips items with an equal uuid rather than the
				// same object, and it scans every point without using the grid.
				if (!refPoi.getUuid().equals(curPoi.getUuid())) {
					if (!sameCategory
							|| refPoi.getCategory() == curPoi.getCategory()) {
						double curDist = SpatialGridIndex.manhattanDistance(
								refPoi.getLocation().getPoint(), curPoi.getLocation()
										.getPoint());
						// As in the grid search, ties keep the first point scanned and distances
						// above distThresh are rejected.
						if (curDist < closestDist && curDist <= distThresh) {
							closestPoi = curPoi;
							closestDist = curDist;
						}
					}
				}
			}
		}
		return closestPoi;
	}
}
