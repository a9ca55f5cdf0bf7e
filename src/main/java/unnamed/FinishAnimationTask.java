/*
 * Turns off the owner's location overlay only if it is ready, then dismisses the owner in either
 * case.
 */
package unnamed;

class FinishAnimationTask implements Runnable {
	final MapLayer2D owner;
	
	FinishAnimationTask(MapLayer2D owner) {
		this.owner = owner;
	}
	
	public void run() {
		if (owner.locationOverlay.isReady()) {
			owner.locationOverlay.setActive(false);
		}
		owner.dismiss();
	}
}
