package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserEventHandler implements EventListener {

	final NavBrowser browser;

	public BrowserEventHandler(NavBrowser navBrowser) {
		this.browser=navBrowser;
	}
	
	public void onEvent(MenuEntry event, NotificationTarget listener) {
		// Item id 7 takes the busy-reset path; any other id shows the splash screen and schedules
		// ResumeTask after 500 ms.
		if (event.getItemId()==7) {
			DeviceInfo.getInstance().memoryFree++;
			if (SessionManager.isActive())
				Dispatcher.execute(new PageCountPinger(this));
			SessionManager.getSession().setBusy(false);
		} else {
			if (NavBrowser.getSplashScreen(browser) != null)
				AppController.getDisplay().setCurrent(NavBrowser.getSplashScreen(browser));
			
			if (DeviceInfo2.getInstance().getUnlockCode() != null)
				Dialogs.showDelayed(AppStrings.NoteLabel,
						AppStrings.OneYearUnlockedMessage, true);
			
			AppController.scheduleRunnable(new ResumeTask(this), 500);
		}
	}

}
