/*
 * Maps t linearly between two ints with rounding: from 0 to 10 at t=0.25 gives 3.
 */
package unnamed;

public class Interpolator
{
	private int from;
	private int to;

	public Interpolator(int s, int e)
	{
		from = s;
		to = e;
	}

	public int interpolate(double t)
	{
		return (int)((to - from) * t + from + 0.5);
	}
}
