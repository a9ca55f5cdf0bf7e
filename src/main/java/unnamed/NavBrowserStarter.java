package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

/**
 * Wraps the browser's initialize(true) call as a Runnable so it can be handed to a thread or a
 * queue.
 */
public class NavBrowserStarter implements Runnable {
   final NavBrowser browser;

   public NavBrowserStarter(NavBrowser browser) {
      this.browser = browser;
   }

   @Override
   public void run() {
      this.browser.initialize(true);
   }
}
