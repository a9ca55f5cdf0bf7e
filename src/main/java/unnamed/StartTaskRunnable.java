/*
 * Either asks whether to save all zoom levels, passing the answer to ResultCallback4, or
 * dispatches an OfflineMapManager task for the map file and track in the background.
 */
package unnamed;

final class StartTaskRunnable implements Runnable {
	final boolean showDialog;
	final MapFile mapFile;
	final Track track;

	StartTaskRunnable(boolean showDialog, MapFile mapFile, Track track) {
		super();
		this.showDialog = showDialog;
		this.mapFile = mapFile;
		this.track = track;
	}

	public void run() {
		if (showDialog) {
			Dialogs.showConfirm(
				AppStrings.LoadMapsActionLabel,
				AppStrings.SaveAllZoomLevelsQuestion,
				new ResultCallback4(this)
			);
		} else {
			Dispatcher.dispatch(new OfflineMapManager(mapFile, track), TaskCommand.BACKGROUND);
		}
		// The shared busy flag is cleared in both branches, right after the dialog is shown or the
		// task dispatched.
		OfflineMapManager.busy = false;
	}
}
