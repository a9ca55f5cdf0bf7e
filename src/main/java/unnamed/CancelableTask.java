package unnamed;

/**
 * Waypoint list that records in a shared flag whether any point was handled.
 */
class CancelableTask extends PoiListPanel {
    final WaypointsController outer;
    final boolean[] flags;

    CancelableTask(WaypointsController owner, ItemList2 items, boolean flag, boolean[] flags) {
        super(items, flag);
        outer = owner;
        this.flags = flags;
    }

    @Override
    protected void notifyChanged(GeoPoint2 point) {
        // The caller reads flags[0] after the search; it is set before delegating, so it stays set
        // even if the super call throws.
        flags[0] = true;
        super.notifyChanged(point);
    }
}
