package unnamed;

/**
 * Linear easing: output equals input.
 */
final class IdentityInterpolator extends EasingFunction {
	public float interpolate(float t) {
		return t;
	}
}
