/*
 * Runs the owner's selectFrom on the given items and callback as a background task. On success it
 * refreshes the owner and notifies it. On failure it logs the error, tagged "(MapList)".
 */
package unnamed;

class MapListTask extends ActionTask {
	final BaseTrackSelector owner;
	final ObjectArrayList items;
	final MapDescriptor callback;

	MapListTask(final BaseTrackSelector owner, final ObjectArrayList items, final MapDescriptor callback) {
		this.owner = owner;
		this.items = items;
		this.callback = callback;
	}

	@Override
	public void work() {
		this.owner.selectFrom(this.items, this.callback);
	}

	@Override
	public void onComplete() {
		// The refresh runs only when work finished without error. A failure leaves the owner's
		// state as selectFrom left it.
		if (this.error == null) {
			this.owner.refreshAndNotify();
		} else {
			this.error.printStackTrace();
			Log2.logException(AppStrings.ErrorOpenTrackRetryMessage + " (MapList)", this.error);
		}
	}
}
