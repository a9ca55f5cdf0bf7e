/*
 * Only Dialogs.styleDefault skips the url; any other entry opens it, and both paths show previous
 * again.
 */
package unnamed;

/**
 * Listener of a message box with an extra action: the action opens its url, and every choice
 * returns to the screen that was current before.
 */
final class ActionRequestListener implements EventListener {
	final NotificationTarget previous;
	final String url;

	ActionRequestListener(NotificationTarget previous, String url) {
		this.previous = previous;
		this.url = url;
	}

	@Override
	public void onEvent(MenuEntry entry, NotificationTarget source) {
		if (entry != Dialogs.styleDefault) {
			Dialogs.openPlatformUrl(url);
		}
		// Runs after the url is opened, so the earlier screen becomes current again.
		AppController.getDisplay().setCurrent(previous);
	}
}
