/*
 * A linked-list item holding the left, top, right and bottom integer edges of a rectangle.
 */
package unnamed;

public class TileBounds extends LinkedItem {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public TileBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
