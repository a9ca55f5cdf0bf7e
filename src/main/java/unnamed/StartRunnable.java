package unnamed;

/**
 * Brings the owner's freshly opened POI storage up to date (its schema update, if the store is dirty).
 */
class StartRunnable implements Runnable {
	final UiManager owner;

	StartRunnable(UiManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.poiStorage.updateSchemaIfNeeded();
	}
}
