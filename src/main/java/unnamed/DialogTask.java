/*
 * Action handler with two modes: built with a dialog and a tree node, it applies that node when
 * triggered; built with a title and message, it shows a styled dialog when run.
 */
package unnamed;

class DialogTask extends AbstractActionHandler implements Runnable
{
	final MapOverlayBase dialog;
	final TreeNode action;
	final String title;
	final String message;
	final NotificationTarget target;

	DialogTask(MapOverlayBase dialog2, String label, TreeNode action2)
	{
		super(label);
		dialog = dialog2;
		action = action2;
		title = null;
		message = null;
		target = null;
	}

	DialogTask(String title, String message, NotificationTarget target)
	{
		super(title);
		dialog = null;
		action = null;
		this.title = title;
		this.message = message;
		this.target = target;
	}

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

		// Hides the dialog even when applying the action failed.
		dialog.hide();
	}

	@Override
	public void run() {
		Dialogs.showWithStyles(title, message, new MenuEntry[]{Dialogs.styleDefault}, new MapEventForwarder(this));
	}
}
