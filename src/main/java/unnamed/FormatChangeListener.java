/*
 * Callback that reapplies the screen orientation from the stored disp.format setting each time it
 * fires, always on the reference browser given as the second constructor argument.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class FormatChangeListener implements StringCallback3 {
		
	final NavBrowser browser;
	final NavBrowser browserRef;
	
	public FormatChangeListener(NavBrowser browser, NavBrowser reference) {
		this.browser = browser;
		this.browserRef = reference;
	}

	/**
	 * The text is ignored; the orientation is reapplied from the stored disp.format value on the
	 * reference browser.
	 */
	@Override
	public void accept(String text) {
		// Read on every call, so a value saved just before the callback fires is the one applied.
		int mode = PropertyStore.getInstance().getInt("disp.format");
		OrientationManager manager = OrientationManager.instance;
		manager.setOrientation(browserRef, mode);
	}

}
