package unnamed;

import java.util.TimerTask;

/**
 * Timer task that flushes the view's pending tiles on each run.
 */
class DelegatingTimerTask extends TimerTask {
	final Map3DView	view;

	DelegatingTimerTask(final Map3DView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.flushPendingTiles();
	}
}
