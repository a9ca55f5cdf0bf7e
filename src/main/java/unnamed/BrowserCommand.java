/*
 * Map3DView subclass that only keeps the NavBrowser passed to its constructor.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserCommand extends Map3DView {

	final NavBrowser browser;
	
	public BrowserCommand(NavBrowser n, DisplayController owner) {
		super(owner);
		
		browser = n;
	}


}
