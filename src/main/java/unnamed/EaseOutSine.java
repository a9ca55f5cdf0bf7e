/*
 * Ease-out curve sin(pi*t/2): 0 at t=0, 1 at t=1, steepest at the start.
 */
package unnamed;

final class EaseOutSine extends Easing {

    @Override
    public float interpolate(float t) {
        return MathUtil.sin(3.1415927F * t / 2.0F);
    }
}
