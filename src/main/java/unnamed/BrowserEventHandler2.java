/*
 * Action dispatcher that lets the superclass handle an action first and sends primary actions it
 * left unhandled to the browser's button handler.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserEventHandler2 extends ActionDispatcher {
    final NavBrowser browser;

    public BrowserEventHandler2(NavBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean dispatch(boolean primary, Object action, int modifier) {
        if (!super.dispatch(primary, action, modifier) && primary) {
            this.browser.onButtonClicked(action);
        }
        // Reports the action as handled in every case, even when neither path acted on it.
        return true;
    }
}
