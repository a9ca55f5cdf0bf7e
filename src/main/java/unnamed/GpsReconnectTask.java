/*
 * Restarts the browser's location provider and marks the current map dirty. On any failure it
 * saves GPS as disconnected, shows an error dialog and logs the error.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class GpsReconnectTask extends ActionTask {
	final NavBrowser browser;
	
	public GpsReconnectTask(NavBrowser browser) {
		this.browser = browser;
	}

	public void run() {
		try {
			NavBrowser.getLocationProvider(browser).start(1);
			
			NavBrowser.getCurrentMap(browser).setDirty(true);
        }
        catch (Exception e) {
        	// An error while saving the state is swallowed, so the dialog and the log still
        	// happen.
        	try {
        		browser.getApplicationState().setGpsConnected(false).save();
        	} catch (Exception e1) {
        	}
        	Dialogs.showDialog(AppStrings.ErrorTitle, AppStrings.GpsConnectFailedMessage);
        	Log2.writeError("reconnect to GPS failed!", e);
        }
	}

}
