/*
 * Bounce easing curve. The constructor sets a time weight and a peak height for each of 2 to 5
 * bounces. interpolate finds the slot that a time falls in and draws a parabola of that slot's
 * height inside it.
 */
package unnamed;

public class BounceEase extends Easing {
    /**
     * Bounce weights
     */
    final float[] weights;
    /**
     * Bounces amplitudes
     */
    final float[] amplitudes;

    /**
     * Creates a new BounceEase instance
     *
     * @param bounces Number of bounces, between 2 and 5
     */
    public BounceEase(int bounces) {
        // allow 2 to 5 bounces
        if (bounces < 2 || bounces > 5)
            throw new IllegalArgumentException("bounces cannot be < 2 or > 5: " + bounces);

        // default tuning
        weights = new float[bounces];
        amplitudes = new float[bounces];

        // The first bounce has full height for every bounce count.
        amplitudes[0] = 1;

        switch (bounces) {
            case 2:
                weights[0] = 0.6f;
                weights[1] = 0.4f;

                amplitudes[1] = 0.33f;
                break;

            case 3:
                weights[0] = 0.4f;
                weights[1] = 0.4f;
                weights[2] = 0.2f;

                amplitudes[1] = 0.33f;
                amplitudes[2] = 0.1f;
                break;

            case 4:
                weights[0] = 0.34f;
                weights[1] = 0.34f;
                weights[2] = 0.2f;
                weights[3] = 0.15f;

                amplitudes[1] = 0.26f;
                amplitudes[2] = 0.11f;
                amplitudes[3] = 0.03f;
                break;

            case 5:
                weights[0] = 0.3f;
                weights[1] = 0.3f;
                weights[2] = 0.2f;
                weights[3] = 0.1f;
                weights[4] = 0.1f;

                amplitudes[1] = 0.45f;
                amplitudes[2] = 0.3f;
                amplitudes[3] = 0.15f;
                amplitudes[4] = 0.06f;
                break;
            default:
                break;
        }

        // double the first weight
        weights[0] = weights[0] * 2;
    }

    @Override
    public float interpolate(float i) {
        float result = 0;
        float tOut = 0;

        // offset by half of the first weight
        i = weights[0] / 2 + i;

        // Subtracting each slot's weight moves i into its slot. If i passes every slot, result
        // stays zero and tOut keeps the last weight.
        for (int c = 0, l = weights.length; c < l; ++c) {
            tOut = weights[c];
            if (i <= tOut) {
                result = amplitudes[c];
                break;
            }

            i -= tOut;
        }

        // With n as the fraction through the slot, the next lines give 4·a·n·(1−n)/tOut. For
        // example, with 2 bounces the weights are 1.2 and 0.4, so i = 0 shifts to 0.6 and n = 0.5,
        // which returns 0.
        float n = i / tOut;
        float newT = 4 / tOut * result * n;
        newT = newT - newT * n;

        // Multiplying by tOut cancels the earlier division.
        return 1 - newT * tOut;
    }
}
