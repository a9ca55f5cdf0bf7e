/*
 * Mutable holder of four public float edges; set overwrites all four in place, so one instance can
 * be reused instead of reallocated.
 */
package unnamed;

public class FloatQuad {

    public float left;
    public float top;
    public float right;
    public float bottom;

    /**
     * The no-argument form leaves every edge at zero.
     */
    FloatQuad() {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
    }

    FloatQuad(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
