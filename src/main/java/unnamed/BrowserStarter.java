/*
 * Releases the current session instance, then either asks the user to confirm before acting on
 * content updated on the server, or fires the browser listener straight away with the navigation
 * style and no extra argument.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserStarter implements Runnable {
	final NavBrowser browser;
	final boolean showConfirm;

	public BrowserStarter(NavBrowser browser, boolean showConfirm) {
		this.browser = browser;
		this.showConfirm = showConfirm;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		SessionManager.getSession().releaseInstance();
		EventListener listener = new BrowserListener(this);
		if (showConfirm) {
			Dialogs.showConfirm(AppStrings.QuestionTitle, AppStrings.ContentUpdatedOnServerMessage, listener);
		} else {
			listener.onEvent(Dialogs.styleNav, null);
		}
	}
	
}
