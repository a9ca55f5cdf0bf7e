/*
 * Returns 1 minus sin(20(1-f)) times base^(-exponent*f) times a fixed gain, so progress 1 maps
 * exactly to 1.
 */
package unnamed;

public class BounceEaseOut extends OscillatingEase {

    public BounceEaseOut(float f, float f1) {
        super(f, f1);
    }

    @Override
    public float interpolate(float f) {
        float f1 = 1.0F - f;
        float f2 = (float) Math.pow(base, exponent * (f1 - 1.0F));
        return 1.0F - MathUtil.sin(f1 * 20F) * f2 * 1.0955F;
    }
}
