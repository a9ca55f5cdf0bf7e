/*
 * An ActionDispatcher that passes presses its parent class leaves unhandled on to the browser's
 * onButtonClicked with the item; releases never reach the browser.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class StatusPanel extends ActionDispatcher {
  final NavBrowser browser;

  public StatusPanel(NavBrowser browser) {
    this.browser = browser;
  }

  /**
   * Always reports the event as handled; the browser is told only about presses the parent did not
   * handle.
   */
  @Override
  public boolean dispatch(boolean pressed, Object item, int id) {
    if (!super.dispatch(pressed, item, id) && pressed) {
      this.browser.onButtonClicked(item);
    }
    return true;
  }
}
