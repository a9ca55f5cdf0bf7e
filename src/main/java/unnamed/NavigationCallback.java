/*
 * Reacts to a dialog choice. The success entry exits the app through the session's browser, or
 * else through the NavBrowser instance, passing the inverse of flag. Any other entry puts fallback
 * back on the display if one was given.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

final class NavigationCallback implements EventListener {

	final boolean flag;
	final NotificationTarget fallback;

	NavigationCallback(boolean flag, NotificationTarget fallback) {
		this.flag = flag;
		this.fallback = fallback;
	}

	@Override
	public void onEvent(MenuEntry textWrapper, NotificationTarget screen) {
		if(textWrapper == Dialogs.styleSuccess) {
			if (SessionManager.getSession() != null) {
				SessionManager.getBrowser().exitApp(!this.flag);
			} else if(NavBrowser.instance != null) {
				NavBrowser.instance.exitApp(!this.flag);
			}
		} else if(this.fallback != null) {
			AppController.getDisplay().setCurrent(this.fallback);
		}

	}
}
