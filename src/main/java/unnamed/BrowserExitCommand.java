/*
 * Compares the chosen command with Dialogs.styleNav by identity and calls exitApp(true) on a
 * match; the target argument is never read.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

/**
 * Answer to the question whether to exit while a track is recorded: the confirm button ends the
 * app with its state kept, the other one leaves it running.
 */
public class BrowserExitCommand implements EventListener {
	final NavBrowser browser;

	public BrowserExitCommand(NavBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onEvent(MenuEntry command, NotificationTarget target) {
		if (command == Dialogs.styleNav) {
			browser.exitApp(true);
		}
	}
}
