package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

class BrowserRunnable implements Runnable {

    final BrowserEventHandler owner;

    /**
     * Clears the busy state, then goes on with the start after the terms were accepted.
     */
    BrowserRunnable(BrowserEventHandler r) {
        owner = r;
    }

    @Override
    public void run() {
        NavBrowser.setStarted(owner.browser, false);
        NavBrowser.resumeStartup(owner.browser);
    }
}
