/*
 * Handles a menu-entry event for a NavBrowser, choosing between leaving the app and resuming into
 * it by the entry's item id.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserEventHandler implements EventListener {

	final NavBrowser browser;

	public BrowserEventHandler(NavBrowser navBrowser) {
		this.browser=navBrowser;
	}
	
	public void onEvent(MenuEntry event, NotificationTarget listener) {
		// Item id 7 (Decline) exits the app; any other id shows the splash screen and schedules
		// ResumeTask after 500 ms.
		if (event.getItemId()==7) {
			// Before exiting, increments the shared memoryFree counter and dispatches a
			// PageCountPinger, but the pinger is sent only while the session reports being online.
			DeviceInfo.getInstance().memoryFree++;
			if (SessionManager.isOnline())
				Dispatcher.execute(new PageCountPinger(this));
			SessionManager.getBrowser().exitApp(false);
		} else {
			if (NavBrowser.getSplashScreen(browser) != null)
				AppController.getDisplay().setCurrent(NavBrowser.getSplashScreen(browser));
			
			// The unlock notice is queued only when a license key is stored.
			if (DeviceInfo.getInstance().getLicenseKey() != null)
				Dialogs.showDelayed(AppStrings.NoteLabel,
						AppStrings.OneYearUnlockedMessage, true);
			
			AppController.scheduleRunnable(new BrowserRunnable(this), 500);
		}
	}

}
