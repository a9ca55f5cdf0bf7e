package unnamed;

/**
 * Oriented rectangle for overlap tests. corners[0..7] hold four corners, corners[8..11] hold two
 * unit axes, and minX and minY hold corner 0 projected onto those axes.
 */
public class RotatedRect {

    float minX, minY;
    public final float[] corners = new float[12];

    public RotatedRect() {
    }

    /**
     * creates a new rotated MBR identified by the axis proceeding from pt1
     * towards pt2, centered on pt1, with an extent of +-width/2 along the axis
     * and +-depth/2 across the axis
     */
    public RotatedRect(float x1, float y1, float x2, float y2, float width, float depth) {


        // The direction runs from pt2 to pt1, and equal points make d zero so every corner becomes
        // NaN.
        float dx = x1 - x2;
        float dy = y1 - y2;
        float d = (float) Math.sqrt(dx * dx + dy * dy);
        float ux = dx / d;
        float uy = dy / d;
        float wx = width / 2;
        float wy = depth / 2;
        // (vx, vy) is the axis turned by 90 degrees and scaled to half the depth. With the axis
        // along +x and depth 4 it is (0, -2).
        float vx = uy * wy;
        float vy = ux * -wy;
        float tx = ux * wx;
        float ty = uy * wx;

        this.corners[0] = x1 - tx - vx;
        this.corners[1] = y1 - ty - vy;
        this.corners[2] = x1 + tx - vx;
        this.corners[3] = y1 + ty - vy;
        this.corners[4] = x1 + tx + vx;
        this.corners[5] = y1 + ty + vy;
        this.corners[6] = x1 - tx + vx;
        this.corners[7] = y1 - ty + vy;

        updateAxes();
    }

    /**
     * Analyze the extent of a projection of the proxy's vertices
     * to the axes of this instance against the extent of this instance,
     * returning whether they overlap along both axes.
     */
    private boolean projectsOverlap(RotatedRect proxy) {


        // Separating-axis test on this rectangle's two axes only; intersects also runs it the
        // other way round.
        boolean b = true;
        for (int i = 0; i <= 2; i += 2) {
            float axisX = this.corners[i + 8];
            float axisY = this.corners[i + 9];
            float minProxy;
            float maxProxy = minProxy = proxy.corners[0] * axisX + proxy.corners[1] * axisY;
            for (int j = 2; j < 8; j += 2) {
                float val = proxy.corners[j] * axisX + proxy.corners[j + 1] * axisY;
                if (val < minProxy) {
                    minProxy = val;
                } else if (val > maxProxy) {
                    maxProxy = val;
                }
            }

            // compare to stored
            if (i == 0) {
                // The band on each axis is taken as one unit wide from the stored minimum, not the
                // rectangle's full extent, so the result is right only when edge lengths are about
                // 1 or the callers expect that.
                if ((minProxy > (this.minX + 1)) || maxProxy < this.minX) {
                    b = false; // no overlap on this axis, bailing out early
                    break;

                }
            } else {
                if ((minProxy > (this.minY + 1)) || maxProxy < this.minY) {
                    b = false;
                    break;
                }
            }
        }
        return b;
    }

    private void updateAxes() {

        // The axes are the edges from corner 0 to corner 1 and from corner 0 to corner 3. They
        // must be normalized before the dot products.
        VectorMath.subtract(this.corners, 8, 2, 0);
        VectorMath.subtract(this.corners, 10, 6, 0);
        VectorMath.normalize(this.corners, 8);
        this.minX = VectorMath.dotProduct(this.corners, 0, 8);
        VectorMath.normalize(this.corners, 10);
        this.minY = VectorMath.dotProduct(this.corners, 0, 10);
    }

    /**
     * create a rectangle centered at (x1, y1), rotated by cosine c and sine s,
     * of width w and height h; a non-zero o first shifts the center by o
     */
    public void setRectRotated(float x1, float y1, float c,
                               float s, float w, float h, float o) {

        float s1 = -s;
        float wc = w / 2;
        float hc = h / 2;
        if (o != 0) {
            // The offset moves the center along the sum of the two rotated unit axes.
            x1 += c * o + s * o;
            y1 += s1 * o + c * o;
        }
        float wcx = c * wc;
        float wsy = wc * s;
        float ssx = s1 * hc;
        float hsy = hc * c;

        this.corners[0] = x1 - (wcx - ssx);
        this.corners[1] = y1 - (wsy - hsy);
        this.corners[2] = wcx + ssx + x1;
        this.corners[3] = wsy + hsy + y1;
        this.corners[4] = wcx - ssx + x1;
        this.corners[5] = wsy - hsy + y1;
        this.corners[6] = x1 - (wcx + ssx);
        this.corners[7] = y1 - (wsy + hsy);

        updateAxes();
    }

    /**
     * Same as the constructor: the axis runs from (x1, y1) towards (x2, y2),
     * the rectangle is centered on (x1, y1) with the given width along the
     * axis and depth across it.
     */
    public void setRotatedCorners(float x1, float y1, float x2,
                                  float y2, float width, float depth) {

        float dx = x1 - x2;
        float dy = y1 - y2;
        float d = (float) Math.sqrt(dx * dx + dy * dy);
        float ux = dx / d;
        float uy = dy / d;
        float wx = width / 2;
        float wy = depth / 2;
        float vx = uy * wy;
        float vy = ux * -wy;
        float tx = ux * wx;
        float ty = uy * wx;

        this.corners[0] = x1 - tx - vx;
        this.corners[1] = y1 - ty - vy;
        this.corners[2] = x1 + tx - vx;
        this.corners[3] = y1 + ty - vy;
        this.corners[4] = x1 + tx + vx;
        this.corners[5] = y1 + ty + vy;
        this.corners[6] = x1 - tx + vx;
        this.corners[7] = y1 - ty + vy;

        updateAxes();
    }

    /**
     * does rectangle bb overlap self.
     */
    public boolean intersects(RotatedRect bb) {
        // Both directions are needed because one rectangle's axes alone can miss a separation.
        return projectsOverlap(bb) && bb.projectsOverlap(this);

    }
}
