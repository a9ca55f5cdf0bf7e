package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

class RateLimitedTask extends ActionTask {
	final OverlayFileCallback listener;
	final String names[];

	RateLimitedTask(OverlayFileCallback listener, String[] names) {
		this.listener = listener;
		this.names = names;
	}

	/**
	 * Pads each run to at least one second, so repeated overlay changes refresh at most about once
	 * per second; a run of 300 ms sleeps for 700 ms.
	 */
	public void work() throws InterruptedException {
		long ts = System.currentTimeMillis();
		OverlayManager.getInstance().setOverlayFiles(names);
		// The 2D map's tiles are drawn with the overlays (TileImageMaker), so they are made anew.
		NavBrowser.getTrackMap(NavBrowser.instance).renderer.refresh();
		long te = System.currentTimeMillis() - ts;
		long wait = 1000 - te;
		Log2.writeLine("Dur: " + te);
		if (wait > 0) {
			Thread.sleep(wait);
		}
	}


	public void onComplete() {
		AppController.setProgressMessage(false, null);
	}
}
