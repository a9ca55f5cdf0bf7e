/*
 * Easing curve that wiggles with MathUtil.sin(20x) under an envelope base^(exponent·f) that grows
 * toward the middle. The second half mirrors the first, so the output at 1−t equals 1 minus the
 * output at t.
 */
package unnamed;

public class OscillatingEase extends Easing {

	final float	base;
	final float	exponent;

	public OscillatingEase(float base, float exponent) {
		this.base = base;
		this.exponent = exponent;
	}

	@Override
	public float interpolate(float input) {
		if (input <= 0.5f) {
			input = input * 2;
			final float f = input - 1;
			return MathUtil.sin(input * 20) * (float)Math.pow(base, exponent * f) * 1.0955f / 2;
		}
		final float f = (1 - input) * 2;
		return 1 - MathUtil.sin(f * 20) * (float)Math.pow(base, exponent * (f - 1)) * 1.0955f / 2;
	}

}
