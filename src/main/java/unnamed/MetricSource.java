/*
 * Abstract set of read-only numeric metrics supplied by subclasses; it holds no state or logic
 * itself.
 */
package unnamed;

public abstract class MetricSource
{
	public abstract long getTotal();
	public abstract float getWeight(int param);
	public abstract int getCount();
	public abstract float getRatio();
	public abstract float getAverage();
	public abstract float getAverage(int param);

	public abstract int getLevel();
}
