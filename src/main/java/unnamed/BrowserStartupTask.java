/*
 * Background task whose work step calls TrackManager.getTracksDir(); on completion it shows the
 * track manager's busy state, or logs the recorded error when one was set.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserStartupTask extends ActionTask
{
	final NavBrowser browser;
	TrackManager controller;

	public BrowserStartupTask(NavBrowser applet) {
		super();
		browser = applet;
		controller = browser.getTrackManager();
	}

	@Override
	public void work() {
		TrackManager.getTracksDir();
	}

	@Override
	public void onComplete()
	{
		if ( this.error == null )
			controller.showBusy();
		else
			Log2.logException(AppStrings.ErrorOpenTrackManagementDialogMessage, this.error);
	}
}
