package unnamed;

class FileLoadTask extends AbstractActionHandler
{
	final WaypointView owner;

	FileLoadTask(WaypointView owner, String text, String hotKey)
	{
		super(text, hotKey);
		this.owner = owner;
	}

	/**
	 * Any failure while starting the path load is only logged, never passed on.
	 */
	@Override
	protected void onTriggered()
	{
		try
		{
			PathReceiver table = new PathReceiver(this);
			IBatteryService router = AppComponents.getInstance().getBatteryService();
			router.loadPath(table, owner.path);
		}
		catch (Exception recordStoreNotOpenException)
		{
			Log2.writeLine("(1)file nicht da:" + recordStoreNotOpenException);
		}
	}
}
