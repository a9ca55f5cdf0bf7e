/*
 * Reacts to socket-server events. An accepted name containing "navlog.txt" anywhere closes the
 * main log. A start posts a link check with the server address to the UI, and an error posts a
 * stop logger instead.
 */
package unnamed;

class FtpServerImpl extends SocketServer {
	final FtpService service;

	FtpServerImpl(FtpService service) {
		this.service = service;
	}

	@Override
	public void accept(String fileName) {
		if(fileName.indexOf("navlog.txt") >= 0) {
			System.out.println("closing logfile!");
			Log2.closeMainLog();
		}
	}

	@Override
	public void onError(Exception e) {
		AppController.postToUi(new FtpStopLogger(this, e));
	}

	@Override
	public void onStarted() {
		try {
			String address = getAddress();
			AppController.postToUi(new FtpLinkChecker(this, address));
		} catch(Exception ex) {
			// getAddress can throw, and then an error report is posted in place of the link check.
			AppController.postToUi(new ErrorReporter(this, ex));
		}
	}

}
