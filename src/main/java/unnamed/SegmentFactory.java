package unnamed;

public interface SegmentFactory {
    /**
     * Returns the buffers of the tiles of the given grid scale that cover the span between the
     * coordinates.
     */
    TrackBuffer[] getTiles(int scale, double minX, double minY, double maxX, double maxY);
}
