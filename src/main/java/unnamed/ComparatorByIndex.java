package unnamed;

class ComparatorByIndex implements ObjectComparator {
    final TrackSearch outer;

    ComparatorByIndex(TrackSearch outer) {
        this.outer = outer;
    }

    @Override
    public int compare(Object left, Object right) {
        TrackItem leftItem = (TrackItem)left;
        TrackItem rightItem = (TrackItem)right;
        int result = leftItem.score - rightItem.score;
        return result == 0 ? (leftItem.track.getDisplayName().toString()).compareTo(rightItem.track.getDisplayName().toString()) : result;
    }
}
