/*
 * A service item that describes one downloadable file by its label, path, source URL, local name
 * and size. read() starts a download task into a temporary file and keeps the resulting playback
 * so that cancel() can stop it. Readiness is fixed at construction by whether the local file
 * already exists.
 */
package unnamed;

import java.io.IOException;

class ServiceSession implements ServiceItem {

	private String label;
	private String path;
	private String url;
	private String name;
	long size;
	private Playback playback;
	private boolean ready;

	public ServiceSession(String label, String path, String url, String name, long size) {
		this.playback = null;
		this.label = label;
		this.path = path;
		this.url = url;
		this.name = name;
		this.size = size;
		// Checked only here, so it does not change when a later download completes.
		this.ready = FileUtil.exists(name);
	}

	/* (non-Javadoc)
	 * @see unnamed.ServiceItem#getLabel()
	 */
	@Override
	public String getLabel() {
		return this.label;
	}

	/* (non-Javadoc)
	 * @see unnamed.ServiceItem#getPath()
	 */
	@Override
	public String getPath() {
		return this.path;
	}
	
	/* (non-Javadoc)
	 * @see unnamed.ServiceItem#getSize()
	 */
	@Override
	public long getSize() {
		return this.size;
	}

	/* (non-Javadoc)
	 * @see unnamed.ServiceItem#read(unnamed.ProgressListener2)
	 */
	@Override
	public void read(ProgressListener2 listener) throws IOException, OperationException, ConfigException3 {
		// A one-element array, so the download task can update the running total through a shared
		// reference.
		final int[] totals = new int[1];
		totals[0] = 0;
		final TransferStats stats = new TransferStats();
		final DownloadProgressTask task = new DownloadProgressTask(this, this.url, this.name, true, listener, totals, stats);
		// Kept so cancel() can reach the running download; before read() is called, cancel() does
		// nothing.
		this.playback = task.useTempFile();
		this.playback.startDownload();
	}
	
	/* (non-Javadoc)
	 * @see unnamed.ServiceItem#cancel()
	 */
	@Override
	public void cancel() {
		if (this.playback != null)
			this.playback.cancel();
	}

	/* (non-Javadoc)
	 * @see unnamed.ServiceItem#isReady()
	 */
	@Override
	public boolean isReady() {
		return this.ready;
	}

	/* (non-Javadoc)
	 * @see unnamed.ServiceItem#getName()
	 */
	@Override
	public String getName() {
		return this.name;
	}
	
	
}
