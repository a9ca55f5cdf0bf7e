/*
 * A point copied into another track, tagged with the track it came from so the copies can later be
 * removed together. copyItems clones the source points, and optionally its waypoints, into the
 * target. removeItemsFor deletes the tagged copies from the target's raw and display lists.
 */
package unnamed;

public class RouteItem extends TrackPoint {
    public Track owner;

    public RouteItem(Track owner, TrackPoint original) {
        super(original, null, null);
        // The copy shares the original's attributes object rather than duplicating it.
        this.attributes = original.attributes;
        this.owner = owner;
    }

    public static void copyItems(Track target, Track source, boolean append, boolean includeWaypoints) {
        int poniCount = source.getPointCount();
        // Every copy gets one time: the target's last point time when appending, its first when
        // prepending, or the clock when the target is empty.
        long baseTime = (target.getPointCount() > 0) ? target.getPoint(append ? target.getPointCount() - 1 : 0).time :
                System.currentTimeMillis();

        for (int count = 0; count < poniCount; count++) {
            RouteItem pointCopy = new RouteItem(source, source.getPoint(count));
            pointCopy.time = baseTime;
            if (append) {
                target.appendPoint(pointCopy);
            } else {
                // Inserting each point at index 0 reverses the source order in the target.
                target.insertPointAt(pointCopy, 0);
            }
        }

        if (includeWaypoints) {
            for (int i = 0, n = source.getWaypointCount(); i < n; i++) {
                RouteItem wptCopy = new RouteItem(source, source.getWaypoint(i));
                target.model.points.add(wptCopy);
            }
        }
    }

    private static int removeOwnedFromList(ObjectArrayList list, Track owner) {
        int listCount = list.size();
        if (listCount != 0) {
            int firstOwner = -1;
            int lastOwner = 0;
            // Scans from the end for the last contiguous run of owned items. For example, size 7
            // with owned items at 3 to 5 gives firstOwner 5 and lastOwner 3, so 3 items are
            // removed.
            for (int i = listCount - 1; i >= 0; --i) {
                Object obj = list.get(i);
                if ((obj instanceof RouteItem && ((RouteItem) obj).owner == owner)) {
                    if (firstOwner < 0) firstOwner = i;
                } else {
                    if (firstOwner >= 0) {
                        lastOwner = i + 1;
                        break;
                    }
                }
            }

            if (firstOwner >= 0) {
                list.removeRange(lastOwner, firstOwner - lastOwner + 1);
                return firstOwner - lastOwner + 1;
            }
        }
        return 0;
    }

    public static int removeItemsFor(Track self, Track other) {
        // Returns 0 when the raw list is empty; otherwise returns the total removed from both
        // lists.
        return (self.model.rawPoints.size() == 0) ? 0 :
                removeOwnedFromList(self.model.rawPoints, other) + removeOwnedFromList(self.model.points, other);
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
