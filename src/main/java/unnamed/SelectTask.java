/*
 * Background task that requests the map item into the owner's current slot and marks the slot
 * opened; on completion it hides the TaskController on success or logs the error.
 */
package unnamed;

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
		TaskController.instance.requestItem(item, owner.controller.items[owner.slot]);
		owner.controller.items[owner.slot].setOpened(true);
	}

	@Override
	public void onComplete() {
		Throwable error = super.error;
		if (error == null) {
			TaskController.instance.hide();
		} else {
			Log2.logException(AppStrings.ErrorPositioningFailedMessage, error);
		}
	}
}
