package unnamed;

/**
 * Starts the owner's POI storage.
 */
class StartRunnable implements Runnable {
	final UiManager owner;

	StartRunnable(UiManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.poiStorage.start();
	}
}
