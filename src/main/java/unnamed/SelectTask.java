package unnamed;

/**
 * Applies the picked item to the panel slot and marks it selected; errors are logged, not
 * finished.
 */
class SelectTask extends ActionTask {
	final CallbackHandler owner;
	final MapDescriptor item;

	SelectTask(CallbackHandler x, MapDescriptor i) {
		super();
		owner = x;
		item = i;
	}

	@Override
	public void work() {
		TaskController.instance.handleEvent(item, owner.panel.items[owner.slot]);
		owner.panel.items[owner.slot].setSelected(true);
	}

	@Override
	public void onComplete() {
		Exception error = super.error;
		if (error == null) {
			TaskController.instance.finishTask();
		} else {
			Log2.logException(AppStrings.ErrorPositioningFailedMessage, error);
		}
	}
}
