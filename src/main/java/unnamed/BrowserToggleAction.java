/*
 * When its task completes, replaces the current display screen with a new RateAppForm built from
 * the visible flag given at construction.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserToggleAction extends ActionTask {
    
  final NavBrowser browser;
  
  final boolean visible;
  
  
  public BrowserToggleAction(NavBrowser _browser, boolean _visible) {
    browser = _browser; visible = _visible;
  }
  
  @Override
  public void onComplete() { 
    AppController.getDisplay().setCurrent(new RateAppForm(visible));
  }
}
