/*
 * Exponential easing using CurveInterpolator's base, steepness, offset and scale; with offset 0
 * and scale 1, fraction 0 maps to 0.
 */
package unnamed;

public class ExponentialEase extends CurveInterpolator {
    public ExponentialEase(float base, float exp) {
        super(base, exp);
    }

    // Output => 1 - (base^(-a * x) - n) * m
    @Override
    public float interpolate(float fraction) {
        return 1 - ((float) Math.pow(this.base, -this.steepness * fraction) - this.offset) * this.scale;
    }
}
