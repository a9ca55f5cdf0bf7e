/*
 * Easing that raises the input to the inherited power; with power 2, 0.5 gives 0.25.
 */
package unnamed;

public class PowerEase extends EaseInOutInterpolator {

	public PowerEase(int i) {
		super(i);
	}

	@Override
	public float interpolate(float input) {
		return (float)Math.pow(input, power);
	}
}
