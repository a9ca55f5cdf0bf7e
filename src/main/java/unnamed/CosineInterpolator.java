/*
 * Easing that follows half a cosine wave: input 0 gives 0, input 1 gives 1.
 */
package unnamed;

final class CosineInterpolator extends Easing {
    public float interpolate(float input) {
        return (1.0f - MathUtil.cos(3.1415927f * input)) / 2.0f;
    }
}
