/*
 * Restarts GPS for a NavBrowser as an ActionTask: it starts the location provider, enables the map
 * controller and updates the position button. On any exception it turns the saved GPS setting off,
 * shows an error dialog and logs the cause.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class GpsRestartTask extends ActionTask {
	final NavBrowser browser;

	public GpsRestartTask(NavBrowser navBrowser) {
		browser = navBrowser;
	}

	/**
	 * Starts the receiver with 1, enables map state, and sets the position button to state 2
	 * unless flag 64 is set.
	 */
	public void run() {
		try {
			// If this throws, the later steps are skipped, so the map and the button keep their
			// state.
			NavBrowser.getLocationProvider(browser).start(1);
			NavBrowser.getMapController(browser).setEnabled(true);

			if (!MapGuiLayer.posButton.hasFlag(64)) {
				MapGuiLayer.posButton.setState(2);
			}
		}
		catch (Exception e) {
			// On failure the saved GPS setting is turned off; failure to save is ignored so the
			// dialog still shows.
			try {
				// disable gps setting
				browser.getApplicationState().setGpsConnected(false).save();
			}
			catch (Exception ex) {
			}
			Dialogs.showDialog(AppStrings.ErrorTitle, AppStrings.GpsConnectFailedMessage);
			Log2.writeError("reconnect to GPS failed!", e);
		}
	}
}
