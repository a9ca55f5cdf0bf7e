/*
 * Routes the answer to the cancel question. Only Dialogs.styleNav counts as yes; every other
 * command, whatever it is, puts returnTarget back on the display.
 */
package unnamed;

/**
 * The answer to the question whether the running synchronization is to be cancelled: Yes stops the
 * sync request and closes the dialog, No shows the dialog again.
 */
class SyncAbortListener implements EventListener {
	final SyncDialog dialog;
	final NotificationTarget returnTarget;

	SyncAbortListener(SyncDialog dialog, NotificationTarget returnTarget) {
		this.dialog = dialog;
		this.returnTarget = returnTarget;
	}

	@Override
	public void onEvent(MenuEntry command, NotificationTarget source) {
		if (command == Dialogs.styleNav) {
			// syncTask may be null when no sync has started, and hide runs either way.
			if (dialog.syncTask != null) {
				dialog.syncTask.cancel();
			}
			dialog.hide();
		} else {
			AppController.getDisplay().setCurrent(returnTarget);
		}
	}
}
