/*
 * A dialog listener that queues an OfflineMapManager for the owner's map file and track as a
 * background task only when the answer is Dialogs.styleNav.
 */
package unnamed;

/**
 * Answer to the "save all zoom levels?" question: OK starts the download of the map along the
 * track, any other answer drops it.
 */
class ResultCallback4 implements EventListener {
	final StartTaskRunnable owner;

	ResultCallback4(StartTaskRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(MenuEntry entry, NotificationTarget target) {
		// This is an identity comparison, so every other entry, and null, does nothing.
		if (entry == Dialogs.styleNav) {
			Dispatcher.dispatch(new OfflineMapManager(owner.mapFile, owner.track), TaskCommand.BACKGROUND);
		}
	}
}
