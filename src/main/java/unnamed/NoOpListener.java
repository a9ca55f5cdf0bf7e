/*
 * Listener bound to a message box that ignores every event.
 */
package unnamed;

class NoOpListener implements EventListener {
	final MessageBox target;

	NoOpListener(MessageBox outer) {
		target = outer;
	}
	@Override
	public void onEvent(MenuEntry entry, NotificationTarget source) {
	}
}
