/*
 * Multi-map manager holding two tile layers, passing its label and display text on to the base
 * class.
 */
package unnamed;

class ChainedMapManager extends MultiMapManager
{
	final MapTileLayer primary;
	final MapTileLayer fallback;

	ChainedMapManager(MapTileLayer mgr1, String notelabel, String disp, MapTileLayer mgr2)
	{
		super(notelabel, disp);
		primary = mgr1;
		fallback = mgr2;
	}

	/**
	 * Delegates the check to the fallback layer.
	 */
	protected boolean acceptMap(String name, boolean flag)
	{
		return fallback.acceptMap(name, flag);
	}
}
