/*
 * Circular ease-in curve, 1 − √(1 − t²); for example, t = 0.5 gives about 0.134.
 */
package unnamed;

final class CircularEaseIn
        extends Easing {
    @Override
    public float interpolate(float t) {
        return 1.0f - (float) Math.sqrt(1.0f - t * t);
    }
}
