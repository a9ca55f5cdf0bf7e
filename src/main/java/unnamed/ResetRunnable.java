/*
 * A Runnable that calls reset on the owner of the given MapRefreshTask each time it runs.
 */
package unnamed;

/**
 * Runs on the UI thread when a widget's press timeout expires: the widget's long-press action
 * (reset) fires.
 */
class ResetRunnable implements Runnable {
	final MapRefreshTask task;

	ResetRunnable(MapRefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.reset();
	}
}
