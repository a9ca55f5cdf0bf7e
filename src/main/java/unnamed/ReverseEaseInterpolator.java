/*
 * Reverses the parent easing's input and output: f(t) = 1 − base(1 − t), so f(0.25) = 1 −
 * base(0.75).
 */
package unnamed;

public class ReverseEaseInterpolator extends BounceEase {
    public ReverseEaseInterpolator(final int n) {
        super(n);
    }

    @Override
    public float interpolate(final float input) {
        return 1.0f - super.interpolate(1.0f - input);
    }
}
