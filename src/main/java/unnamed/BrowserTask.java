/*
 * Task whose run skips the phase steps and starts the browser's location provider with arguments 2
 * and 6, discarding any exception.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserTask extends ActionTask {
	final NavBrowser browser;

	public BrowserTask(NavBrowser owner) {
		this.browser = owner;
	}

	public void run() {
		try {
			LocationProvider receiver = NavBrowser.getLocationProvider(browser);
			receiver.startWithMode(2, 6);
		} catch (Exception e) {
		}
	}
}
