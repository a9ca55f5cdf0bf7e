package unnamed;

import java.util.TimerTask;

/**
 * Timer task that tears the 3D view's map down after it stayed suspended (Map3DView.onResume
 * schedules it ten minutes ahead; with the platform flag set it tears down at once).
 */
class DelegatingTimerTask extends TimerTask {
	final Map3DView	view;

	DelegatingTimerTask(final Map3DView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.clearRoute();
	}
}
