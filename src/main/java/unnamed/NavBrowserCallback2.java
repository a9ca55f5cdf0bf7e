/*
 * Reacts to a menu choice by starting a load of the stored picker file with the stored track, then
 * shows the browser's map controller.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

class NavBrowserCallback2 implements EventListener {
	final BrowserCallbacks browserCallbacks;
	final String pickerFile;
	final Track callback;

	NavBrowserCallback2(BrowserCallbacks tempbrowserCallback, String tempstring, Track tempactionListener) {

		this.browserCallbacks = tempbrowserCallback;
		this.pickerFile = tempstring;
		this.callback = tempactionListener;

	}

	@Override
	public void onEvent(MenuEntry entry, NotificationTarget target) {
		// Only the styleNav entry passes true to startLoad; every other entry, null included,
		// passes false.
		if (entry == Dialogs.styleNav) {
			this.browserCallbacks.startLoad(this.pickerFile, this.callback, true);
		} else {
			this.browserCallbacks.startLoad(this.pickerFile, this.callback, false);
		}
		AppController.getDisplay().setCurrent(NavBrowser.getMapController(this.browserCallbacks.browser));
	}
}
