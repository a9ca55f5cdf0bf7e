/*
 * Starts slowly and speeds up; assuming a standard cosine, progress 0.5 gives about 0.29.
 */
package unnamed;

/**
 * Sine ease-in: 1 - cos(progress * PI / 2).
 */
final class InverseSineEase extends Easing {

	@Override
	public float interpolate(float progress) {
		return (((1.0f) - MathUtil.cos(((3.1415927F) * (progress)) / (2.0f))));
	}
}
