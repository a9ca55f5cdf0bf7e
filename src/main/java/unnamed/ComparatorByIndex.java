/*
 * Orders TrackItem objects by ascending score and breaks ties by the string order of their tracks'
 * localized names; for example, scores 3 and 5 give a negative result.
 */
package unnamed;

class ComparatorByIndex implements ObjectComparator {
    final PoiListPanel outer;

    ComparatorByIndex(PoiListPanel outer) {
        this.outer = outer;
    }

    @Override
    public int compare(Object left, Object right) {
        TrackItem leftItem = (TrackItem)left;
        TrackItem rightItem = (TrackItem)right;
        int result = leftItem.score - rightItem.score;
        return result == 0 ? (leftItem.track.getLocalizedName().toString()).compareTo(rightItem.track.getLocalizedName().toString()) : result;
    }
}
