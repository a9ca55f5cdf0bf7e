/*
 * When run, passes the stored URL to onFileReceived of a newly created TrackFileReceiver.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class UrlOpenTask implements Runnable {

    final NavBrowser browser;
    final String url;

    public UrlOpenTask(NavBrowser browser, String url) {
        this.browser = browser;
        this.url = url;
    }

    @Override
    public void run() {
        TrackFileReceiver wrapper = new TrackFileReceiver();
        wrapper.onFileReceived(url);
    }
}
