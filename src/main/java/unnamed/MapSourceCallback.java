/*
 * Ignores the string it receives and rebuilds the owner's navPoints as a ScaledLimit from the two
 * integers stored under NavPointSettings' distance keys.
 */
package unnamed;

class MapSourceCallback implements StringCallback3
{
	final NavPointSettings owner;

	MapSourceCallback(NavPointSettings owner)
	{
		this.owner = owner;
	}

	@Override
	public void accept(String object)
	{
		owner.navPoints = new ScaledLimit(PropertyStore.getInstance().getInt(NavPointSettings.distanceMetersKey), PropertyStore.getInstance().getInt(NavPointSettings.distanceSecondsKey));
	}
}
