/*
 * Reacts to a menu command: Dialogs.styleNav queues an AsyncAction wrapping this task on the
 * Dispatcher, while any other command shows the stored return target again.
 */
package unnamed;

final class PropertyLoadTask implements EventListener {
	final PropertyMenu owner;
	final String label;
	final PropertyStore target;
	final NotificationTarget returnTarget;

	PropertyLoadTask(PropertyMenu menu, String text, PropertyStore store, NotificationTarget returnTo) {
		owner = menu;
		label = text;
		target = store;
		returnTarget = returnTo;
	}

	@Override
	public void onEvent(MenuEntry command, NotificationTarget displayable) {
		if(command == Dialogs.styleNav) {
			Dispatcher.execute(new AsyncAction(this));
		} else {
			AppController.getDisplay().setCurrent(returnTarget);
		}

	}
}
