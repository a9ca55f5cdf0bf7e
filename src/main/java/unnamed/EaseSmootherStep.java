/*
 * Quintic easing 6t^5-15t^4+10t^3, clamped to 0..1; for example t=0.5 gives 0.5.
 */
package unnamed;

final class EaseSmootherStep extends Easing {

    @Override
    public float interpolate(float t) {
        float eased = t * t * t * (t * (6.0F * t - 15.0F) + 10.0F);
        return MathUtil.clamp(eased, 0.0F, 1.0F);
    }
}
