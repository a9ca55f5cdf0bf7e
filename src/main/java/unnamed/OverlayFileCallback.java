/*
 * Handles the overlay dialog's buttons. Sync opens a flush task. Any other button returns to the
 * previous menu, and when the menu is dirty or the selection differs from the current overlay
 * files, it shows progress and posts a task with the new list.
 */
package unnamed;

class OverlayFileCallback implements EventListener {
	final OverlayMenu owner;
	final OptionsDialog form;
	
	OverlayFileCallback(OverlayMenu owner, OptionsDialog form) {
		this.owner = owner;
		this.form = form;
	}
	
	public void onEvent(MenuEntry sa, NotificationTarget owner) {
		if (sa == OverlayMenu.SYNC_EVENT) {
			new FlushTask(this, 8).open();
		} else {
			AppController.getDisplay().setCurrent(this.owner.previousMenu);
			String[] n = OverlayMenu.collectSelected(form);
			String[] o = OverlayManager.getInstance().getOverlayFiles();
			
			// For example, a selection of [a] against current [a, b] differs, so an update is
			// posted.
			if (this.owner.dirty || !StringUtil.equalsArrays(n, o)) {
				AppController.setProgressMessage(true, AppStrings.UpdatingOverlaysMessage);
				Dispatcher.post(new RateLimitedTask(this, n));	
			}
		}
	}
}
