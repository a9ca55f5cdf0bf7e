package unnamed;

final class BoundingBox extends Rect {
    public int flags;
    public RotatedRect sprite;
    int layer;
    Rect parent;
    int colIndex;
    int rowIndex;

    /**
     * Copies only key, zoom and tile position; bounds, flags and the other fields keep their
     * current values.
     */
    public BoundingBox copyFrom(Rect rect) {
        this.key = rect.key;
        this.zoom = rect.zoom;
        this.tileX = rect.tileX;
        this.tileY = rect.tileY;
        return this;
    }

    /**
     * Equal only when zoom matches and the keys are the same reference or equal by equals(); tileX
     * and tileY are not compared.
     */
    public static boolean matchesKey(BoundingBox a, BoundingBox b) {
        boolean flag;

        if (a.zoom != b.zoom) {
            flag = false;
        } else if (a.key == b.key) {
            flag = true;
        } else if (a.key.equals(b.key)) {
            // On an equals() match a now points at b's key instance, so the next call succeeds on
            // the cheaper reference check.
            a.key = b.key;
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Each box may store its Y bounds in either order (minY above or below maxY); the four
     * branches pick the lower and upper Y for each box before testing. A positive threshold widens
     * a, so near misses count as overlaps.
     */
    public static boolean overlaps(Rect a, Rect b, float threshold) {
        boolean overlaps;
        if (a.minY < a.maxY) {
            if (b.minY < b.maxY) {
                overlaps = (a.minX - threshold < b.maxX) && (b.minX < a.maxX + threshold) &&
                        (a.minY - threshold < b.maxY) && (b.minY < a.maxY + threshold);
            } else {
                overlaps = (a.minX - threshold < b.maxX) && (b.minX < a.maxX + threshold) &&
                        (a.minY - threshold < b.minY) && (b.maxY < a.maxY + threshold);
            }
        } else if (b.minY < b.maxY) {
            overlaps = (a.minX - threshold < b.maxX) && (b.minX < a.maxX + threshold) &&
                    (a.maxY - threshold < b.maxY) && (b.minY < a.minY + threshold);
        } else {
            overlaps = (a.minX - threshold < b.maxX) && (b.minX < a.maxX + threshold) &&
                    (a.maxY - threshold < b.minY) && (b.maxY < a.minY + threshold);
        }
        return overlaps;
    }
}
