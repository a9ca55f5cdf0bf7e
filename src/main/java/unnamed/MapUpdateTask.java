/*
 * Runnable that, when run, tells the target task's parent screen to start loading.
 */
package unnamed;

class MapUpdateTask implements java.lang.Runnable {
	MapUpdateTask(ContentLoadTask _this) {
		super();
		this.target = _this;
	}

	final ContentLoadTask target;

	@Override
	public void run() {
		this.target.parentScreen.startLoading();
	}
}
