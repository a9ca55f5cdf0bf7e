/*
 * run starts the location provider and then marks GPS connected and saves the state; an exception
 * from either step lands in the catch.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

/**
 * Starts GPS off the UI thread and records it as connected, so resumeGps starts it again; a
 * failure clears that record and tells the user.
 */
public class StartupTimerX implements Runnable {
	final NavBrowser browser;

	public StartupTimerX(NavBrowser browser) {
		this.browser = browser;
	}

	public void run() {
		try {
			NavBrowser.getLocationProvider(browser).start(1);
			browser.getApplicationState().setGpsConnected(true).save();
		} catch (Exception e) {
			// The inner try lets the dialog and the log still happen when saving the false state
			// fails too.
			try {
				browser.getApplicationState().setGpsConnected(false).save();
			} catch (Exception ex) {
			}
			Dialogs.showDialog(AppStrings.ErrorTitle, AppStrings.GpsConnectFailedMessage);
			Log2.writeError("GPS start failed!", e);
		}
	}
}
