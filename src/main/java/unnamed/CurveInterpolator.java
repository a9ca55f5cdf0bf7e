/*
 * Maps an input in 0..1 onto an S-shaped curve by mirroring an exponential of the given base and
 * steepness about 0.5, normalized by offset and scale so inputs 0, 0.5 and 1 give 0, 0.5 and 1.
 */
package unnamed;

public class CurveInterpolator extends Easing {
	final float base;
	final float steepness;
	final float offset;
	final float scale;

	public CurveInterpolator(float base, float steepness) {
		this.base = base;
		this.steepness = steepness;
		this.offset = (float) Math.pow(base, -steepness);
		this.scale = 1F / (1F - offset);
	}

	@Override
	public float interpolate(float input) {
		if (input <= 0.5F) {
			return ((float) Math.pow(base, steepness
					* ((2F * input) - 1F)) - offset) * scale / 2.0F;
		} else {
			return (2.0F - ((float) Math.pow(base, -steepness
					* ((2F * input) - 1F)) - offset) * scale) / 2.0F;
		}
	}
}
