/*
 * Sets the display text to a fixed status message saying that licenses are being searched for.
 */
package unnamed;

class LicenseSearchRunnable implements Runnable {
	
	final LicenseRequest owner;
	
	/**
	 * @param requestHandler
	 */
	LicenseSearchRunnable(LicenseRequest requestHandler) {
		this.owner = requestHandler;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		AppController.getDisplay().setText("Suche Lizenzen...");
	}
	
}
