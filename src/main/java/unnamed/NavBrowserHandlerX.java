/*
 * A callback for a settings key. accept reads the new value from PropertyStore and, when it is
 * non-empty and differs from the folder read at construction, hands both folders to
 * NavBrowser.showConfirmDialog.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

/**
 * Listens to the working folder setting ("app"): when the user enters another folder, asks
 * whether to move the data from the folder in use to the new one.
 */
public class NavBrowserHandlerX implements StringCallback3 {
	final NavBrowser browser;
	/** the folder in use when the setting was registered */
	private String current;

	public NavBrowserHandlerX(NavBrowser browser) {
		this.browser = browser;
		try {
			this.current = browser.getHostName("app");
		} catch (Exception e) {
			// If the folder cannot be read, current is null and any non-empty value brings up the
			// dialog.
			this.current = null;
		}
	}

	@Override
	public void accept(String key) {
		String chosen = PropertyStore.getInstance().getString(key);
		if (chosen != null && chosen.length() > 0 && !chosen.equals(current)) {
			NavBrowser.showConfirmDialog(browser, current, chosen);
		}
	}
}
