package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserCallback3 implements EventListener {
	final NavBrowser browser;
	public BrowserCallback3(NavBrowser browser) {
		this.browser=browser;
}

	@Override
	public void onEvent(MenuEntry menuEntry, NotificationTarget notificationTarget) {
		// Item 7 (Exit) quits the app; every other item reinitialises the browser settings.
		if (menuEntry.getItemId()==7) {
			browser.exitApp(false);
		} else {
			browser.initSettings(true,false);
		}
	}
}
