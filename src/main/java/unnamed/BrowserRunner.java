/*
 * Runnable that switches the given NavBrowser to its 2D view each time it runs.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserRunner implements Runnable {
  final NavBrowser browser;

  public BrowserRunner(NavBrowser browser) {
    this.browser = browser;
  }

  @Override
  public void run() {
    this.browser.switchTo2D();
  }
}
