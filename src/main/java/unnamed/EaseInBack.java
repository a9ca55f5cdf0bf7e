/*
 * Back-style ease-in, v²·((tension+1)·v − tension); with tension 1.7, v=0.2 gives about −0.046 and
 * v=1 gives 1.
 */
package unnamed;

public class EaseInBack extends Easing {
	private final float tension;

	public EaseInBack(float backAmount) {
		this.tension = backAmount;
	}

	@Override
	public float interpolate(float v) {
		return v * v * ((tension + 1) * v - tension);
	}
}
