/*
 * Lower bound that grows with zoom.
 */
package unnamed;

public class ScaledLimit
{
	private int base;
	private int factor;
	
	
	public ScaledLimit(int base, int factor)
	{
		this.base = base;
		this.factor = factor;
	}
	
	public int scale(double zoom)
	{
		// Example: factor 2 and zoom 10 give max(base, 20); zoom 1 or 30 gives base.
		int bias = (1 < zoom && zoom < 30 ? (int) (factor * zoom) : 0);
		return Math.max(base, bias);
	}
}
