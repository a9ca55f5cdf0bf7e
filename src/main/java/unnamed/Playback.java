package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * @class Playback
 * 
 * @details downloads a url into a local file, optionally resuming a partial
 *          download and optionally writing to a temporary file first.
 * 
 */
public class Playback {

	private int bufferSize = 16 * 1024;
	private String url;
	private String filePath;
	private boolean resume;
	boolean cancelled;
	int retryCount;
	private boolean tempEnabled;
	private long lastTimeMillis;
	private long speed;
	private long lastBytes;

	/**
	 * @param url
	 *            the source to download
	 * @param filePath
	 *            the target file
	 * @param resume
	 *            try to continue an existing partial file
	 */
	public Playback(String url, String filePath, boolean resume) {
		super();
		this.url = url;
		this.filePath = filePath;
		this.resume = resume;
		cancelled = false;
	}

	/**
	 * Download into a temporary file and rename it to the target when done.
	 */
	public Playback useTempFile() {
		this.tempEnabled = true;
		return this;
	}

	/**
	 * @return the current filename to use (depends on the state of the temp
	 *         switch)
	 */
	private String currentPath() {
		// With the temp switch on, "a.bin" is written as "a.bin.temp" until the download
		// completes.
		return tempEnabled ? (filePath + ".temp") : filePath;
	}

	/**
	 * @brief start the download; a failed resume restarts from the beginning,
	 *        other failures are retried up to two times
	 * @exception IOException , OperationException, ConfigException3
	 *                an exception occurred, the download is stopped
	 */
	public void startDownload() throws IOException, OperationException,
			ConfigException3 {
		try {
			transfer(resume);
		} catch (ConfigException3 ex3) {
			Log2.writeError("#Resume Failed.", ex3);
			// A failed resume is retried once from byte 0. Errors from this second attempt are not
			// caught here.
			transfer(false);
		} catch (OperationException oe) {
			Log2.writeError("#Interrupted", oe);
			throw oe;
		} catch (Exception e) {
			// Nothing in this class resets retryCount, so the limit of two retries applies over
			// the lifetime of the instance.
			this.retryCount++;
			if (retryCount > 2)
				throw e;
			// The retry calls this method again with the same resume flag, so it may attempt a
			// resume again.
			startDownload();
		}
	}

	/**
	 * Progress hook for subclasses. Do not perform long lasting actions in
	 * this callback!
	 * 
	 * @param size
	 *            number of bytes copied so far
	 * @param total
	 *            total number of bytes
	 * @return false by default
	 */
	protected boolean onProgress(long size, long total) {
		return false;
	}

	/**
	 * a internal helper function that calculates the download speed at most
	 * every two seconds
	 * 
	 * @param copied
	 * @param total
	 *            number of bytes transferred so far
	 */
	final void updateProgress(long copied, long total) {
		long cm = System.currentTimeMillis();
		long at = cm - this.lastTimeMillis;
		// Speed is recalculated only after more than 2000 ms. The first call only records a
		// baseline, because lastTimeMillis starts at 0.
		if (at > 2000)
			try {
				if (this.lastTimeMillis != 0)
					speed = 1000 * (total - lastBytes) / at;
				this.lastTimeMillis = cm;
				lastBytes = total;
			} catch (Exception e) {
				Log2.writeError("onProgressInternal ", e);
			}
	}

	/**
	 * @return the current download speed in byte/ seconds (updated every two
	 *         seconds)
	 */
	public long getSpeed() {
		return speed;
	}

	/**
	 * Checks the response code and throws an exception with a detailed
	 * message if it is not in the 2xx range. May be overridden.
	 * 
	 * @param responseCode
	 * @throws Exception
	 */
	protected void checkResponseCode(int responseCode) throws Exception {
		if (responseCode < 200 || responseCode > 299) {
			String msg = "Downloading file \"" + url + "\" failed";
			msg += ", ResponseCode: ";
			msg += responseCode;
			throw new Exception(msg);
		}
	}

	/**
	 * @param resume
	 *            continue after the data of an existing file if possible
	 */
	private void transfer(boolean resume) throws IOException,
			ConfigException3, OperationException {
		InputStream is = null;
		long totalBytes = 0;
		long contentLen = 0;
		/*
		 * load the tail of an existing file to decide whether we can do a
		 * resume or not
		 */
		CachedData ti = null;
		if (resume) {
			ti = loadPartialFile(currentPath(), bufferSize);
		}
		try {
			if (ti != null)
				totalBytes = ti.timestamp; // set to the resume position
			TextStream conn = null;
			try {
				conn = (TextStream) ConnectionFactory
						.openConnection(url);
				conn.write("GET");
				// The Range header is sent only for a resume with a non-zero offset. A fresh
				// download requests the whole resource.
				if (totalBytes > 0)
					conn.writeKeyValue("Range", "Bytes=" + totalBytes
							+ "-");
				int responseCode = conn.read();
				checkResponseCode(responseCode);
				contentLen = conn.contentLength();
				is = conn.inputStream();
				/* compare the re-sent data with the end of the existing file */

				if (totalBytes > 0) {
					try {
						// The server resends the bytes at the resume offset. Any mismatch or early
						// end of stream becomes a ConfigException3, which makes startDownload
						// restart from scratch; a cancel stops the download.
						byte[] newBytes = readBlock(is, ti.data.length);
						if (!StringUtil.matches(ti.data, newBytes,
								newBytes.length))
							throw new Exception(
									"#Data at the end of the existing file does not match downloaded data.");
					} catch (OperationException oe) {
						throw oe;
					} catch (Exception e) {
						throw new ConfigException3(e.toString());
					}
				}
				FileUtil pump = new StreamPump(this, currentPath(),
						totalBytes > 0 ? 515 : 3, is, totalBytes);
				pump.threaded = false;
				pump.execute();
				// The size check runs only when the server reports a length. With offset 1000 and
				// content length 4000, the file must hold 5000 bytes.
				if (contentLen > 0) {
					long fileSize = FileUtil.size(currentPath());
					if (fileSize != contentLen + totalBytes)
						throw new Exception("Download size mismatch content: \""
								+ contentLen + "\" offset: \"" + totalBytes
								+ "\" file: \"" + fileSize + "\"!");
				}
				// The rename runs only after the size check, so the target name appears only for a
				// complete file.
				if (tempEnabled)
					FileUtil.rename(currentPath(), filePath);
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (Exception e) {
						/* ignore */
					}
				if (conn != null)
					try {
						conn.close();
					} catch (Exception e) {
						/* ignore */
					}
			}
		} catch (Throwable t) {
			// Checked exceptions such as the plain Exception thrown above pass through unwrapped.
			// startDownload's catch (Exception) then counts them as retries.
			throw rethrow(t);
		}
	}

	/**
	 * @brief cancel the current block read
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * @brief read a block of bytes with the expected size
	 * @param is
	 *            the stream to read from
	 * @param size
	 *            the known size (cached copy)
	 * @return the bytes read, or null if there is no stream
	 * @throws Exception
	 */
	private byte[] readBlock(InputStream is, int size) throws Exception {
		byte[] b = null;
		if (is != null) {
			b = new byte[size];
			// read data
			int read = 0, dx = 0;
			int cnt = 0;
			// Reads are capped at a tenth of the block. For 16384 bytes, each read asks for at
			// most 1638 bytes.
			size /= 10; // read in chunks of a tenth
			while (!cancelled && read < b.length) {
				if (b.length - read > size)
					dx = is.read(b, read, size);
				else
					dx = is.read(b, read, b.length - read);
				if (dx < 0)
					throw new EOFException("count err");
				read += dx;
				// Zero-byte reads do not advance the position. After more than 1000 of them, the
				// read gives up instead of spinning.
				if (dx == 0)
					++cnt;
				if (cnt > 1000)
					throw new Exception(
							"readBlockFromStream - Ermergeny exit, read 0 bytes to often!");
			}

			if (cancelled) {
				// The flag is cleared so the next download is not cancelled at once.
				cancelled = false;
				throw new OperationException();
			}
		}
		return b;
	}

	/**
	 * @brief load the parttial file
	 * @param pathfad
	 *            full path to the local file
	 * @param bufferSize
	 *            the expected header size
	 * @return the loaded data, empty if the file does not exist
	 * @throws ConfigException3
	 */
	private static CachedData loadPartialFile(String pathfad, int bufferSize)
			throws ConfigException3 {
		try {
			CachedData ft = new CachedData();
			if (FileUtil.exists(pathfad)) { // perform load
				FileUtil loader = new TailLoader(pathfad, 1, bufferSize, ft);
				loader.threaded = false;
				loader.execute();
			}
			// If the file does not exist, an empty CachedData is returned.
			return ft;
		} catch (Exception ex) {
			throw new ConfigException3(ex.toString());
		}
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked and erased at runtime, so the original throwable is thrown
		// unchanged.
		throw (T) thrown;
	}
}
