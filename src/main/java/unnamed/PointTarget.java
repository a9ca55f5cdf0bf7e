/*
 * Holds a coordinate pair, an ImageFitMode and a flag that defaults to true.
 */
package unnamed;

public class PointTarget {

    public int x;
    public int y;
    public ImageFitMode target;
    
    public boolean flag;

    public PointTarget(int x, int y, ImageFitMode target) {
        this(x, y, target, true);
    }

    public PointTarget(int x, int y, ImageFitMode target, boolean flag) {
        // Odd values move one step away from zero and even ones stay: 5 becomes 6, -5 becomes -6,
        // and 4 stays 4.
        this.x = x % 2 + x;
        this.y = y % 2 + y;
        this.target = target;
        this.flag = flag;
    }
}
