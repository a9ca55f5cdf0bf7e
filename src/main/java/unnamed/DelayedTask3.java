/*
 * Defers adding a point to a track until call(): a negative mode appends the point, and any other
 * value inserts it at that index.
 */
package unnamed;

class DelayedTask3 implements Callback4
{
	private Track layer;
	private TrackPoint item;
	private int mode;

	public DelayedTask3(Track layer, TrackPoint item, int mode)
	{
		this.layer = layer;
		this.item = item;
		this.mode = mode;
	}

	@Override
	public void call()
	{
		if(mode < 0)
			layer.appendPoint(item);
		else
			layer.insertPointAt(item, mode);
	}
}
