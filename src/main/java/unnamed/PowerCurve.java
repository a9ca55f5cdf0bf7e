/*
 * An oscillating ease whose value is base^(exponent·(n−1)) · sin(20n) · 1.0955; at n = 1 the power
 * term is 1, which leaves 1.0955·sin(20).
 */
package unnamed;

public class PowerCurve extends OscillatingEase {

	public PowerCurve(float base, float exponent) {
		super(base, exponent);
	}

	@Override
	public float interpolate(float n) {
		return (float)Math.pow(this.base, this.exponent*(n - 1))*MathUtil.sin(20*n)*1.0955F;
	}

}
