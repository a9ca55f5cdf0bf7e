package unnamed;

/**
 * Track search that records in a shared flag whether any point was handled.
 */
class CancelableTask extends TrackSearch {
    final SearchHost outer;
    final boolean[] flags;

    CancelableTask(SearchHost owner, ItemList2 items, boolean flag, boolean[] flags) {
        super(items, flag);
        outer = owner;
        this.flags = flags;
    }

    @Override
    protected void handlePoint(GeoPoint2 point) {
        // The caller reads flags[0] after the search; it is set before delegating, so it stays set
        // even if the super call throws.
        flags[0] = true;
        super.handlePoint(point);
    }
}
