/*
 * Login callback: complete login data shows the listener dialog and starts host.sync, logging any
 * exception; null or incomplete data hides the login screen.
 */
package unnamed;

class SyncStarter extends LoginScreen {
	final SyncDialog host;
	final SyncDialog listener;

	SyncStarter(SyncDialog host, SyncDialog listener) {
		this.host = host;
		this.listener = listener;
	}

	@Override
	protected void onLoginSaved(LoginData data) {
		boolean shown = (data != null) && data.isComplete();
		if (shown) {
			AppController.getDisplay().setCurrent(listener);
			try {
				host.sync(data);
			} catch (Exception e) {
				Log2.logException("#startSync failed!", e);
			}
		} else {
			hide();
		}
	}
}
