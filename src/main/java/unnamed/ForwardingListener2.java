/*
 * Passes every progress event, with its action code and transfer stats, to the loading screen held
 * by its download task.
 */
package unnamed;

class ForwardingListener2 implements ProgressListener2 {
	
	final DownloadCallback owner;
	
	/**
	 * @param callback
	 */
	ForwardingListener2(DownloadCallback callback) {
		owner = callback;
	}
	
	/**
	 * @see unnamed.ProgressListener2#onEvent(int, unnamed.TransferStats)
	 */
	public void onEvent(int action, TransferStats progress) {
		owner.callback.dispatch(action, progress);
	}
	
}
