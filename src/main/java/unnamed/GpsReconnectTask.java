package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class GpsReconnectTask extends ActionTask {
	final NavBrowser browser;
	
	public GpsReconnectTask(NavBrowser browser) {
		this.browser = browser;
	}

	public void run() {
		try {
			NavBrowser.getGpsReceiver(browser).connect(1);
			
			NavBrowser.getMapController(browser).renderer.setDirty(true);
        }
        catch (Exception e) {
        	// On failure the GPS-connected setting is cleared; an error while saving it is ignored
        	// so the dialog still appears.
        	try {
        		browser.getSettings().setGpsConnected(false).save();
        	} catch (Exception e1) {
        	}
        	Dialogs.showDialog(AppStrings.ErrorTitle, AppStrings.GpsConnectFailedMessage);
        	Log2.writeError("reconnect to GPS failed!", e);
        }
	}

}
