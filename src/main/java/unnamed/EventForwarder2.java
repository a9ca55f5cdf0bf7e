/*
 * Serves as both the dialog listener and the background task for deleting a map. onEvent posts the
 * task only for the confirming entry and only when the map has a nav path; otherwise it returns to
 * the owner's screen. work picks the folder and deletes it, and onComplete reports the result and
 * always refreshes the list.
 */
package unnamed;

/**
 * The answer to the map list's "delete this map?" (Delete map, and a net map's Clear cache): on yes
 * the map's folder is deleted in the background and the list is read again.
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
		// a net map's descriptor lies in the server's list (an archive): its cache, Clear cache's
		// folder, is its map's folder (MapPath) with the tiles fetched
		String folder = (card.type & 8) != 0 ? card.createSubtype().getPath() : FileUtil.getParent(card.getNavPath());
		FileUtil.deleteRecursive(folder, Dialogs.createLayout());
	}

	@Override
	public void onComplete() {
		if (error == null) {
			Dialogs.showDelayed(AppStrings.InformationTitle, AppStrings.MapDeletedMessage, false);
		} else {
			Log2.logException(card.nickName, error);
		}
		// Refreshes on failure as well as on success.
		owner.scheduleRefresh(true);
	}
}
