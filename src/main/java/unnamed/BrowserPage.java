/*
 * Wraps an SmsMessenger built from a source address and host, and keeps the NavBrowser it was
 * created with.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserPage extends SmsMessenger {
    final NavBrowser browser;

    public BrowserPage(NavBrowser navBrowser, String sourceAddress, BrowserHost owner) {
        super(sourceAddress, owner);

        browser = navBrowser;
    }
}
