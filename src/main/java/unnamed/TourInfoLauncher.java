/*
 * Static entry points that hand a page request to HtmlPage's queue; open is an alias of
 * showTourInfo.
 */
package unnamed;

/**
 * Opens the information page of a tour or point; the page is built in the background and then
 * shown.
 */
public class TourInfoLauncher {

	/**
	 * @param path    the page, a file: or res: path
	 * @param variant the display variant of the page
	 * @param icon    the icon shown on the page's button, or null
	 * @param label   the text shown when the page opens, or null
	 */
	public static void showTourInfo(String path, int variant, BitmapHolder icon, String label) {
		// The fifth argument is always null from this entry point.
		HtmlPage.enqueue(path, variant, icon, label, null);
	}

	public static void open(String path, int variant, BitmapHolder icon, String label) {
		showTourInfo(path, variant, icon, label);
	}
}
