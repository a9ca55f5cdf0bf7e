package unnamed;

class DialogTask extends AbstractActionHandler
{
	final MapOverlayBase dialog;
	final TreeNode action;

	DialogTask(MapOverlayBase dialog2, String label, TreeNode action2)
	{
		super(label);
		dialog = dialog2;
		action = action2;
	}

	/**
	 * The dialog is hidden even when the action throws, since the exception is caught and logged.
	 */
	protected void onTriggered()
	{
		try
		{
			action.apply(action);
		}
		catch (Exception wex)
		{
			Log2.logException(AppStrings.ErrorOperationFailedMessage, wex);
		}

		dialog.hide();
	}
}
