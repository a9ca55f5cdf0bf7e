/*
 * run records the flag first, so the browser is no longer marked as starting by the time resumeUi
 * shows the main UI; a true flag is only recorded.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

/**
 * Sets the browser's starting state on the UI thread; when starting ends, the main UI is shown.
 */
public class StateChangeTask implements Runnable {
	final NavBrowser browser;
	final boolean starting;

	public StateChangeTask(NavBrowser browser, boolean starting) {
		this.browser = browser;
		this.starting = starting;
	}

	public void run() {
		NavBrowser.setStarted(browser, starting);
		if (!starting) {
			NavBrowser.resumeUi(browser);
		}
	}
}
