/*
 * For the styleNav entry, posts a cleanup task for this callback; for any other entry, reloads the
 * owner's browser.
 */
package unnamed;

class ConnectionCallback implements EventListener {
	final FileBrowser owner;
	final String name;


	ConnectionCallback(FileBrowser owner, String name) {
		this.owner = owner;
		this.name = name;
	}


	@Override
	public void onEvent(MenuEntry caller, NotificationTarget notification) {
		if (caller == Dialogs.styleNav) {
			Dispatcher.post(new CleanupTask(this));
		} else {
			owner.self.reload(true);
		}
	}
}
