/*
 * Timer task that, on every run, posts a ResetRunnable for itself to the UI thread rather than
 * working on the timer thread.
 */
package unnamed;

import java.util.TimerTask;

class MapRefreshTask extends TimerTask
{
	final ImageWidget owner;

	MapRefreshTask(ImageWidget widget) {
		super();
		owner = widget;
	}

	@Override
	public void run() {
		AppController.postToUi(new ResetRunnable(this));
	}
}
