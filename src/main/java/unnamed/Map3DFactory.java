/*
 * Static factory that is never instantiated; the view it returns is a BrowserCommand.
 */
package unnamed;

/**
 * Creates the 3D map view of the browser.
 */
public final class Map3DFactory {
	private Map3DFactory() {
	}

	/**
	 * @param screen the display controller the view reports to
	 * @param closer closes the browser's map; it names the browser the view belongs to
	 */
	public static Map3DView create(DisplayController screen, BrowserRunner closer) {
		// closer must not be null, and only its browser field is read.
		return new BrowserCommand(closer.browser, screen);
	}
}
