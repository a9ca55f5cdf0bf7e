package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

class BrowserRunnable implements Runnable {

    final BrowserEventHandler owner;

    /**
     * Clears the busy state before showing the location.
     */
    BrowserRunnable(BrowserEventHandler r) {
        owner = r;
    }

    @Override
    public void run() {
        NavBrowser.setStarted(owner.browser, false);
        NavBrowser.showLocation(owner.browser, 2);
    }
}
