package unnamed;

class SyncStarter extends TaskBase {
	final SyncHost host;
	final SyncHost listener;

	SyncStarter(SyncHost host, SyncHost listener) {
		this.host = host;
		this.listener = listener;
	}

	@Override
	public void onResult(LoginData data) {
		// Null data or data that is not complete hides this task instead of switching the display.
		boolean shown = (data != null) && data.isComplete();
		if (shown) {
			AppController.getDisplay().setCurrent(listener);
			try {
				// A failing sync start is logged only, so the listener view stays current.
				SyncHost.startSync(host, data);
			} catch (Exception e) {
				Log2.logException("#startSync failed!", e);
			}
		} else {
			hide();
		}
	}
}
