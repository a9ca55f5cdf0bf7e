/*
 * When triggered, binds a PathReceiver wrapping this task to the owner's mediaDir through the
 * registry from AppComponents; any exception is logged and then dropped.
 */
package unnamed;

class FileLoadTask extends AbstractActionHandler
{
	final WaypointView owner;

	FileLoadTask(WaypointView owner, String text, String hotKey)
	{
		super(text, hotKey);
		this.owner = owner;
	}

	@Override
	protected void onTriggered()
	{
		try
		{
			PathReceiver table = new PathReceiver(this);
			ResourceRegistry router = AppComponents.getInstance().getBatteryService();
			router.bindName(table, owner.mediaDir);
		}
		catch (Exception recordStoreNotOpenException)
		{
			Log2.writeLine("(1)file nicht da:" + recordStoreNotOpenException);
		}
	}
}
