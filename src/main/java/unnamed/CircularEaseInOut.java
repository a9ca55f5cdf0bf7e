/*
 * Eases progress from 0 to 1 along two quarter circles, slow at both ends and steepest at 0.5,
 * which maps to 0.5.
 */
package unnamed;

final class CircularEaseInOut extends Easing {

    CircularEaseInOut() {
    }

    @Override
    public float interpolate(float input) {
        float output;

        if (input <= 0.5f) {
            input *= 2;
            output = 1 - (float) Math.sqrt(1 - input * input);
            return output / 2;
        } else {
            input = (input - 1) * 2;
            output = (float) Math.sqrt(1 - input * input);
            return (output + 1) / 2;
        }
    }
}
