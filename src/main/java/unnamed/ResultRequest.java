/*
 * Reports request status by posting a runnable that carries the code and message to the UI thread;
 * success goes through the same path as code 2 with an empty message.
 */
package unnamed;

/**
 * A request whose status is reported on the UI thread.
 */
class ResultRequest extends BaseRequest {

	final SyncDialog owner;

	ResultRequest(SyncDialog forName, String server, String loginName, String password,
	              String readingName, int hash) {
		super(server, loginName, password, readingName,hash);
		owner = forName;
	}

	@Override
	protected void printStatus(final int code, String msg) {
		AppController.postToUi(new SyncResultRunnable(this, code, this, msg));
	}

	@Override
	protected void printOk() {
		printStatus(2, "");
	}
}
