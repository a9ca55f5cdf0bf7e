package unnamed;

/**
 * The owner is kept but never read in run().
 */
class DistanceUpdate implements Runnable
{
	/**
	 * ausloesendes Objekt
	 */
	final PoiProximityListener owner;

	final ScaleBar scaleBar;

	/**
	 * Distanz, die angezeigt werden soll
	 */
	final double distance;

	/**
	 * Task zum setzen der Distanz nutzen
	 *
	 * @param manager ausloesendes Objekt
	 * @param scaleBar Anzeige
	 * @param distance Distanz zu setzen
	 */
	DistanceUpdate(final PoiProximityListener manager, final ScaleBar scaleBar, double distance)
	{
		this.owner = manager;
		this.scaleBar = scaleBar;
		this.distance = distance;
	}

	@Override
	public void run()
	{
		// Runs on whatever thread executes it; ScaleBar ignores calls made before create().
		scaleBar.setDistance(distance);
	}
}
