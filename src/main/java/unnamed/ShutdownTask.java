/*
 * Flushes the session store, clears the progress message, and then reports completion to the
 * presenter.
 */
package unnamed;

class ShutdownTask implements Runnable {
	ShutdownTask(Presenter owner) {
		this.callback = owner;
	}

	final Presenter callback;

	public void run() {
		SessionManager.getSession().getStore().flush();
		AppController.setProgressMessage(false, null);
		callback.complete(null, true);
	}

}
