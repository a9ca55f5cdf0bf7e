package unnamed;

final class BoundingBox extends SpriteLabel {
    public int flags;
    public RotatedRect sprite;
    int layer;
    SpriteLabel parent;
    int colIndex;
    int rowIndex;

    /**
     * Copies only key, style, width and length; bounds, flags and the other fields keep their
     * current values.
     */
    public BoundingBox copyFrom(SpriteLabel rect) {
        this.key = rect.key;
        this.style = rect.style;
        this.width = rect.width;
        this.length = rect.length;
        return this;
    }

    /**
     * Equal only when the style matches and the keys are the same reference or equal by equals();
     * width and length are not compared.
     */
    public static boolean matchesKey(BoundingBox a, BoundingBox b) {
        boolean flag;

        if (a.style != b.style) {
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
    public static boolean overlaps(SpriteLabel a, SpriteLabel b, float threshold) {
        boolean overlaps;
        if (a.y1 < a.y2) {
            if (b.y1 < b.y2) {
                overlaps = (a.x1 - threshold < b.x2) && (b.x1 < a.x2 + threshold) &&
                        (a.y1 - threshold < b.y2) && (b.y1 < a.y2 + threshold);
            } else {
                overlaps = (a.x1 - threshold < b.x2) && (b.x1 < a.x2 + threshold) &&
                        (a.y1 - threshold < b.y1) && (b.y2 < a.y2 + threshold);
            }
        } else if (b.y1 < b.y2) {
            overlaps = (a.x1 - threshold < b.x2) && (b.x1 < a.x2 + threshold) &&
                    (a.y2 - threshold < b.y2) && (b.y1 < a.y1 + threshold);
        } else {
            overlaps = (a.x1 - threshold < b.x2) && (b.x1 < a.x2 + threshold) &&
                    (a.y2 - threshold < b.y1) && (b.y2 < a.y1 + threshold);
        }
        return overlaps;
    }
}
