/*
 * Circular ease-out, sqrt(1−(t−1)²): 0 maps to 0, 1 to 1, and 0.5 to about 0.87.
 */
package unnamed;

final class EaseOutCircle extends Easing {
	@Override
	public float interpolate(float t) {
		return (float) Math.sqrt(1 - (t -= 1) * t);
	}
}
