/*
 * Action task that refreshes a property menu in the background, then fills it with the track
 * settings page or logs the error.
 */
package unnamed;

class ProgressTask extends ActionTask {
	final TrackManager	manager;
	PropertyMenu progress = new PropertyMenu();
	
	ProgressTask(final TrackManager manager) {
		this.manager = manager;
	}

	public void work() {
		progress.refresh();
	}
	public void onComplete() {
		if (error == null) { 
			progress.fillProperties(2, false, AppStrings.TrackSettingsLabel);
		}
		else {
			Log2.logException(AppStrings.ErrorOpenTrackPropertiesDialogMessage, error);
		}
	}
}
