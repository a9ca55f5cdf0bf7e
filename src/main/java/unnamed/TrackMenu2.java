package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

/**
 * Passes selections that the base dispatcher does not handle
 * on to the browser.
 */
public class TrackMenu2 extends ActionDispatcher {
final NavBrowser browser;

	public TrackMenu2(NavBrowser parent) {
		browser = parent;
	}
 /**
  * Selections not handled by the base dispatcher are passed to the
  * browser when {@code ev} is set. Always reports the selection as handled.
  */
	@Override
	public boolean dispatch(boolean ev, Object par, int level) {
		// The browser is notified only when the base dispatcher declines and ev is set.
		if(!super.dispatch(ev, par, level)) {
		  if(ev) {
		    browser.onButtonClicked(par);
		  }
		}
		// Returning true even when nothing acted stops any further handling of the selection.
		return true;
	}

	@Override
	public String toString() {
	  return "TRACKMENU";
	}
}
