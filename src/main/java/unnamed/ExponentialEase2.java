/*
 * Exponential easing curve; at t = 1 the power is base^0 = 1, giving (1 - offset) * scale.
 */
package unnamed;

public class ExponentialEase2 extends ExponentialEase {
	public ExponentialEase2(float start, float end) {
		super(start, end);
	}

	public float interpolate(float t) {
		return ((float)Math.pow(base, steepness * (t - 1)) - offset) * scale;
	}
}
