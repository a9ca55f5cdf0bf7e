/*
 * Writes its upload task's request through the default provider registry and stores the returned
 * byte count on the task; on an exception the trace is printed and bytesSent keeps its earlier
 * value.
 */
package unnamed;

class ResultLoader implements Runnable {
	
	final FileUploadTask owner;
	
	/**
	 * @param fileUploadTask
	 */
	ResultLoader(FileUploadTask fileUploadTask) {
		this.owner = fileUploadTask;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		try {
			owner.bytesSent = ProviderRegistry.getDefault().writeRecord(owner.request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
