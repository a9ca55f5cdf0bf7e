/*
 * Dispatcher that tries the inherited handling first and, if that fails while mode is true,
 * forwards the parameter to the browser as a button click.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class NavBrowserCallback
        extends ActionDispatcher {
    final NavBrowser browser;

    public NavBrowserCallback(NavBrowser navBrowser) {
        this.browser = navBrowser;
    }

    @Override
    public boolean dispatch(boolean mode, Object param, int id) {
        boolean success = super.dispatch(mode, param, id);
        if (!success && mode) {
            this.browser.onButtonClicked(param);
        }
        // Reports the event as handled in every case, even when neither path acted on it.
        return true;
    }
}
