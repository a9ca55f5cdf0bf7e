/*
 * Runnable that either builds and resets the route editor's command menu and options panel, or
 * stops and drops both and notifies the primary channel. When building, it names the options after
 * the target URL's base file name.
 */
package unnamed;

class TrackingToggle implements Runnable {
	final RouteEditor	demo;
	final boolean	enabled;
	final TrackEditListener tracker;

	TrackingToggle (RouteEditor demo, boolean enabled, TrackEditListener tracker) {
		this.demo = demo;
		this.enabled = enabled;
		this.tracker = tracker;
	}

	public void run () {
		// Enabled without a target falls through to the teardown branch.
		if (enabled && demo.target != null) {
			demo.menu = new NavCommandMenu();
			demo.menu.getPanel().reset();
			final String settings = FileUtil.getBaseName(FileUtil.normalize(demo.target.getUrl()));
			demo.optionsPanel = new OptionsPanel(settings, tracker);
			demo.optionsPanel.getPanel().reset();
		}
		else {
			if (demo.optionsPanel != null) {
				demo.optionsPanel.getPanel().stop();
				demo.optionsPanel = null;
			}
			if (demo.menu != null) {
				demo.menu.getPanel().stop();
				demo.menu = null;
			}
			SessionManager.notifyListeners(Channels.primary, demo.target);
		}
	}
}
