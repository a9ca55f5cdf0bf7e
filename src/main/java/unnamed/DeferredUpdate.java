/*
 * Runs a map layer's pending update once the outcome is known, then always reports completion to
 * the map controller and dismisses the layer. Unless it failed, the update disables the UI
 * handler, resets the viewport and decides whether to follow the tour; a finishing update also
 * turns on tracking.
 */
package unnamed;

class DeferredUpdate implements Runnable {
	
	final MapLayer2D owner;
	final boolean failed;
	final Track tour;
	final boolean finishing;

	DeferredUpdate(MapLayer2D mapLayer2D, boolean failed, Track tour, boolean finishing) {
		this.owner = mapLayer2D;
		this.failed = failed;
		this.tour = tour;
		this.finishing = finishing;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		if (!failed) {
			owner.uiHandler.setEnabled(false);
			owner.viewport.reset();
			owner.mapController.setFollowing(false);
			
			String name = tour.getPoint(0).getAttribute(0);
			// Following is switched back on only for a non-finishing simple tour whose first point
			// has a first attribute; otherwise sensor mode 0 is set, but only when the viewport is
			// inactive.
			if (!finishing && tour.isSimple() && name != null) {
				owner.mapController.setFollowing(true);
			} else if (! owner.viewport.isActive()) {
				NetworkState.setSensorMode(0);
			}
			owner.mapController.setActive(true);
		}
		if (finishing) {
			owner.mapController.setTracking(true);
		}
		owner.mapController.onFinished();
		owner.dismiss();
	}
	
}
