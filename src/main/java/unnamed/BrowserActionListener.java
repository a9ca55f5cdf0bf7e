/*
 * Callback that asks the given NavBrowser to save its application state when onComplete is called.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserActionListener implements Callback3 {
    final NavBrowser browser;

    public BrowserActionListener(NavBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onComplete() {
        this.browser.saveApplicationState();
    }
}
