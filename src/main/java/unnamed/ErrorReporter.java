/*
 * Runnable that, when run, logs the exception it was built with under a fixed message; the owner
 * is only stored.
 */
package unnamed;

class ErrorReporter implements Runnable {

	final FtpServerImpl	owner;
	final Exception		error;

	ErrorReporter(FtpServerImpl owner, Exception e) {
		this.owner = owner;
		this.error = e;
	}

	@Override
	public void run() {
		Log2.logException("Finden der ServerIP!", error);
	}

}
