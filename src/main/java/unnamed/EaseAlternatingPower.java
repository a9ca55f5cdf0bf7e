/*
 * Eases out: computes (t-1)^power, negates it for even powers, then adds 1, so t=0 maps to 0 and
 * t=1 to 1.
 */
package unnamed;

public class EaseAlternatingPower extends EaseInOutInterpolator {
    public EaseAlternatingPower(int power) {
        super(power);
    }

    @Override
    public float interpolate(float t) {
        float v = (float) Math.pow(t - 1.0F, power);
        return (power % 2 == 0 ? -1 : 1) * v + 1.0F;
    }
}
