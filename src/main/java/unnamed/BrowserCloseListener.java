package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserCloseListener implements EventListener {

    final NavBrowser browser;
    final boolean fromMenu;

    public BrowserCloseListener(NavBrowser wmAppsActivity, boolean wasMenuOptionAccessed) {
        this.browser= wmAppsActivity;
        this.fromMenu= wasMenuOptionAccessed;
    }

    @Override
    public void onEvent(MenuEntry menuEntry, NotificationTarget previousDisplay) {
        // Command 7 always quits the app; other commands reopen settings only when the
        // dialog was opened from the menu.
        final int cmd= menuEntry.getItemId();
        if (cmd == 7) {
            SessionManager.getBrowser().exitApp(false);
        } else if (fromMenu) {
            this.browser.initSettings(false, true);
        } else {
            SessionManager.getBrowser().exitApp(false);
        }
    }
    
}
