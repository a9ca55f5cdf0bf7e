/*
 * Runnable that rewrites the device config through DeviceConfig.writeNavbr.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

/**
 * Runs once the app is ready after an update was found: writes navbr.info in the app folder
 * again, so it carries the new version with the device entries.
 */
public class VersionUpdateTask implements Runnable {
	final NavBrowser browser;

	public VersionUpdateTask(NavBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void run() {
		// Errors are logged under a fixed tag and not rethrown, so a failed write does not end the
		// thread that runs this task.
		try {
			DeviceConfig.writeNavbr();
		} catch (Exception e) {
			Log2.writeError("#VersionUpdate navbr.info", e);
		}
	}
}
