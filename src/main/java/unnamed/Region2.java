/*
 * A rectangle stored as its four edges.
 */
package unnamed;

public class Region2 {

    public int left = 0;
    public int top = 0;
    public int right = 0;
    public int bottom = 0;

    public Region2() {
    }

    public Region2(int l, int t, int r, int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    /**
     * Converts origin and size to edges: set(10, 20, 5, 5) gives right 15 and bottom 25.
     */
    public void set(int x, int y, int width, int height) {
        left = x;
        top = y;
        right = x + width;
        bottom = y + height;
    }

    public int getHeight() {
        return bottom - top;
    }

    /**
     * All four edges are inclusive, so with the values above the point (15, 25) lies inside.
     */
    public boolean contains(int x1, int y1) {
        return (left <= x1 && x1 <= right && top <= y1 && y1 <= bottom);
    }

    @Override
    public String toString() {
        return "#Region" + "(tl-x=" + left + ", tl-y=" + top + ", br-x=" + right + ", br-y=" + bottom + ")";
    }
}
