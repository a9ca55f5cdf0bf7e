/*
 * Opens a map view on a target point: onStart builds a NavMapController, work checks map
 * properties for updates, refreshes the controller's maps at the given index and installs it as
 * the browser's navigator, and onComplete shows the panel or logs the failure.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserLaunchTask extends ActionTask {
	final NavBrowser browser;
	/**
	 * Null until onStart runs; work and onComplete both dereference it.
	 */
	BaseMapController launcher;
	final GeoPoint2 target;
	final int index;
	
	public BrowserLaunchTask(NavBrowser browser, GeoPoint2 target, int index) {
		this.browser = browser;
		this.target = target;
		this.index = index;
	}
	
	@Override
	public void onStart() {
		launcher = new NavMapController(this, NavBrowser.instance, target);
	}

	@Override
	public void work() {
		MapProperties.getInstance().checkForUpdate();
		launcher.refreshMaps(index, true);
		NavBrowser.setNavigator(this.browser, launcher);
	}
	
	@Override
	public void onComplete() {
		if (error == null) {
			if (index == 0) {				
				launcher.resetState();
				launcher.showPanel();
			}			
		} else {
		    // Errors are logged only while the controller has not marked itself suppressed.
		    if (!launcher.suppressed) {
		        Log2.logException(AppStrings.ErrorOpenMapDialogMessage,error);
		        error.printStackTrace();
		    }
		}
	}
}
