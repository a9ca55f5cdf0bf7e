/*
 * Refreshes the canvas on every menu event, and when the entry is Dialogs.styleNav also shows the
 * owner's browser at location 1.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

class BrowserListener implements EventListener {
	final BrowserStarter owner;

	BrowserListener(BrowserStarter w) {
		this.owner = w;
	}

	@Override
	public void onEvent(MenuEntry q, NotificationTarget es) {
		AppController.refreshCanvas();
		if(q == Dialogs.styleNav) {
			NavBrowser.showLocation(owner.browser, 1);
		}
	}
}
