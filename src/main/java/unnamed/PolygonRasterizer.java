/*
 * Fills a four-corner shape into a grid of 2^size cells per tile side: the corners are scaled into
 * grid units, the shape is split into triangles (0,1,2) and (0,2,3), and each triangle is scanned
 * row by row, with the subclass's drawSpan called for every non-empty span.
 */
package unnamed;

public abstract class PolygonRasterizer {

    private int minY;
    private int maxY;
    protected int level;

    final private float[] projected = new float[8];
    private Bounds seg1 = new Bounds();
    private Bounds seg2 = new Bounds();
    private Bounds seg3 = new Bounds();

    public void rasterize(double ox, double oy, double resolution, int size, float[] points) {
        this.level = size;
        float[] pr = this.transformCoords(ox, oy, resolution, size, points);

        // The range is taken over the even-indexed values and later bounds each span.
        float maxY = Float.MIN_VALUE;
        float minY = Float.MAX_VALUE;

        for (int i = 0; i < 8; i += 2) {
            if (pr[i] > maxY) {
                maxY = pr[i];
            }
            if (pr[i] < minY) {
                minY = pr[i];
            }
        }

        float yMax = (float) Math.ceil(maxY);
        float yMin = (float) Math.floor(minY);
        // Widening by one keeps the range non-empty when floor and ceil meet.
        if (yMin == yMax) {
            yMax++;
        }
        this.minY = (int) yMin;
        this.maxY = (int) yMax;

        this.seg1.set(pr[0], pr[1], pr[2], pr[3]);
        this.seg2.set(pr[2], pr[3], pr[4], pr[5]);
        this.seg3.set(pr[4], pr[5], pr[0], pr[1]);
        sortEdges();

        this.seg1.set(pr[0], pr[1], pr[4], pr[5]);
        this.seg2.set(pr[4], pr[5], pr[6], pr[7]);
        this.seg3.set(pr[6], pr[7], pr[0], pr[1]);
        sortEdges();
    }

    private float[] transformCoords(double ox, double oy, double resolution, int size, float[] points) {
        // E.g. with tileSize 256 at size 3 the scale is 32, so a value of 64 with origin 0 maps to
        // 2.
        double tileSize = Tile.defaultSize * resolution;
        double scale = tileSize / (1 << size);
        double mx = ox * tileSize;
        double my = oy * tileSize;

        for (int i = 0; i < 8; i += 2) {
            this.projected[i + 0] = (float) ((points[i + 0] + mx) / scale);
            this.projected[i + 1] = (float) ((points[i + 1] + my) / scale);
        }
        return this.projected;
    }

    /**
     * Three compare-swaps leave seg1, seg2, seg3 in ascending height; a tallest edge of height 0
     * means a flat triangle and nothing is drawn, else the tallest edge is scanned against each
     * other edge of positive height.
     */
    private void sortEdges() {
        if (this.seg1.height > this.seg2.height) {
            Bounds temp = this.seg1;
            this.seg1 = this.seg2;
            this.seg2 = temp;
        }
        if (this.seg1.height > this.seg3.height) {
            Bounds temp = this.seg1;
            this.seg1 = this.seg3;
            this.seg3 = temp;
        }
        if (this.seg2.height > this.seg3.height) {
            Bounds temp = this.seg2;
            this.seg2 = this.seg3;
            this.seg3 = temp;
        }

        if (this.seg3.height != 0.0F) {
            if (this.seg1.height > 0.0D) {
                this.scanEdgePair(this.seg3, this.seg1);
            }
            if (this.seg2.height > 0.0D) {
                this.scanEdgePair(this.seg3, this.seg2);
            }
        }
    }

    private void scanEdgePair(Bounds bounds1, Bounds a) {
        Bounds bounds2 = bounds1;
        // Rows run over the shorter edge's extent, clamped to 0..2^level.
        int startY = (int) Math.max(0.0D, Math.floor(a.minY + 0.0D));
        int endY = (int) Math.min(1 << this.level, Math.ceil(a.maxY + 0.0D));

        // Compares the tall edge's position at the short edge's height offset with the short
        // edge's end, and swaps so that a and bounds2 bound the span from opposite sides.
        if (((bounds2.minX != a.minX) || (bounds2.minY != a.minY)) ? !(bounds2.maxX - a.height / bounds2.height * bounds2.dx < a.minX) : !(bounds2.minX + a.height / bounds2.height * bounds2.dx < a.maxX)) {
            Bounds temp = a;
            a = bounds2;
            bounds2 = temp;
        }
        float dxdyA = a.dx / a.height;
        float dxdyB = bounds2.dx / bounds2.height;

        // Depending on its slope sign, each edge is evaluated one row further on; the offset is
        // capped at the edge's height.
        final int isB = a.dx > 0.0F ? 1 : 0;
        final int isBMinus = bounds2.dx < 0.0F ? 1 : 0;

        for (int y = startY; y < endY; ++y) {
            float t = isB + y - a.minY;
            if (t > a.height) {
                t = a.height;
            }

            int left = (int) Math.ceil(t * dxdyA + a.minX);

            float t2 = isBMinus + y - bounds2.minY;
            if (t2 > bounds2.height) {
                t2 = bounds2.height;
            }
            int right = (int) Math.floor(t2 * dxdyB + bounds2.minX);

            // Both results are clamped to the range found in rasterize; drawSpan receives the
            // floored value first and the ceiled one second, and only when the first is smaller.
            if (right < this.minY) {
                right = this.minY;
            }
            if (left > this.maxY) {
                left = this.maxY;
            }

            if (right < left) {
                this.drawSpan(y, right, left);
            }
        }
    }

    protected abstract void drawSpan(int row, int fromX, int toX);
}
