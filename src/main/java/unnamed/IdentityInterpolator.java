/*
 * Linear easing: progress is returned unchanged, so 0.25 maps to 0.25.
 */
package unnamed;

final class IdentityInterpolator extends Easing {
	public float interpolate(float t) {
		return t;
	}
}
