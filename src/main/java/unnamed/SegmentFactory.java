package unnamed;

public interface SegmentFactory {
    /**
     * Returns the buffers for the span between the two coordinates; size is passed through as
     * given.
     */
    TrackBuffer[] create(int size, double fromLatitude, double fromLongitude, double toLatitude, double toLongitude);
}
