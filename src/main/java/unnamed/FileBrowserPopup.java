/*
 * Popup that turns commands on a chosen path into background tasks posted through Dispatcher. Path
 * changes and the open command both call openFile, with load false and true respectively. Delete,
 * edit and share act only on paths ending in ".trk" and silently ignore others.
 */
package unnamed;

class FileBrowserPopup extends TrackFileFormat {
	final TrackManager owner;
	final int filterType;

	FileBrowserPopup(TrackManager manager, String title,
			MenuEntry[] commands, int type) {
		super(title, commands);
		owner = manager;
		filterType = type;
	}

	public void onPathChanged(String path) {
		openFile(path, false);
	}

	public void openFile(String path, boolean load) {
		// The popup counts as a track browser only when its filter type equals the manager's
		// actionTracks value.
		boolean track = filterType == owner.actionTracks;
		Dispatcher.post(new TrackLoader(this, path, track, load));
	}

	public void onButton(MenuEntry command, String path) {
		if (command == TrackManager.deleteCommand) {

			if (path.endsWith(".trk")) {
				// A wait message is shown before the task is queued, so it stays visible while the
				// work runs.
				showWaitMessage(AppStrings.TrackIsEmptyMessage);

				Dispatcher.post(new UploadTask(this,
						path, this));
			}
		} else if (command == TrackManager.editCommand) {
			if (path.endsWith(".trk")) {
				showWaitMessage(AppStrings.EditingTrackLabel);
				Dispatcher.post(new DownloadTask2(this, path, this));
			}
		} else if (command == TrackManager.shareCommand) {
			if (path.endsWith(".trk")) {
				showWaitMessage(AppStrings.EditingTrackLabel);
				Dispatcher.post(new ShareTrackTask(this, path));
			}

		} else if (command == TrackManager.openCommand) {
			openFile(path, true);
		}
	}

	public void onLoaded() {
		AppController.refreshCanvas();
	}

}
