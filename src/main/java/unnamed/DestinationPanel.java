/*
 * An ActionDispatcher that passes presses it leaves unhandled to the NavBrowser's onButtonClicked.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class DestinationPanel extends ActionDispatcher {
	
	final NavBrowser browser;
	
	public DestinationPanel(NavBrowser mapPlug) {
		super();
		this.browser = mapPlug;
	}

	@Override
	public boolean dispatch( boolean isDown, Object userData, int index) {
		// Unhandled presses are forwarded to the browser; true is always returned, so the event
		// counts as consumed.
		boolean result = super.dispatch( isDown, userData, index);
		// Only forward clicks the dispatcher did not handle itself. 
		if (result == false && isDown) {
			// Only the user data goes to the browser. The index is not passed on.
			this.browser.onButtonClicked( userData);
		}
		return true;
	}


}
