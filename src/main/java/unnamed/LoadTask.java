/*
 * Runnable that filters the event payload, cast to ObjectArrayList, with
 * WaypointsController.filterItems and passes the result to the host source menu's setPoints.
 */
package unnamed;

class LoadTask implements Runnable {
	final SkipFirstListener host;
	final Event item;

	LoadTask(SkipFirstListener host, Event item) {
		this.host = host;
		this.item = item;
	}

	@Override
	public void run() {
		host.source.menu.setPoints(WaypointsController.filterItems((ObjectArrayList) item.getPayload()));
	}
}
