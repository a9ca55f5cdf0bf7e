package unnamed;

/**
 * The answer to the map list's "delete this map?": on yes the folder that holds the map's
 * descriptor file is deleted in the background and the list is read again.
 */
class EventForwarder2 extends ActionTask implements EventListener {
	final BaseMapController owner;
	final MapDescriptor card;

	EventForwarder2(BaseMapController owner, MapDescriptor card) {
		this.owner = owner;
		this.card = card;
	}

	public void onEvent(MenuEntry entry, NotificationTarget target) {
		if (entry == Dialogs.styleNav && card.getNavPath() != null) {
			Dispatcher.post(this);
		} else {
			AppController.getDisplay().setCurrent(owner.self2);
		}
	}

	@Override
	public void work() {
		FileUtil.deleteRecursive(FileUtil.getParent(card.getNavPath()), Dialogs.createLayout());
	}

	@Override
	public void onComplete() {
		if (error == null) {
			Dialogs.showDelayed(AppStrings.InformationTitle, AppStrings.MapDeletedMessage, false);
		} else {
			Log2.logException(card.nickName, error);
		}
		owner.scheduleRefresh(true);
	}
}
