package unnamed;

/**
 * Rebuilds the GPS menu after a connect, on the UI thread.
 */
final class PendingRefreshTask implements Runnable {
	final GpsMapController owner;

	PendingRefreshTask(GpsMapController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.resetMap();
	}
}
