/*
 * Base for a location provider that reads positions on its own worker thread. openReader gets a
 * transport and a reader from subclass hooks, whose defaults throw. It hands the reader to the
 * transport and starts the worker. run keeps receiving from the transport, stores the latest
 * result and passes ready or closed ones to a polling thread. After failures it drops the reader
 * and retries up to four times, one second apart, then gives up. Changes of state to 2 (starting)
 * or 3 (stopped or failed) are each followed by notifyLocation(null).
 */
package unnamed;

import java.io.IOException;

abstract class GpsReceiverBase extends LocationProvider implements Runnable {
	ResourceSource2 reader = null;
	Transport protocolHandler = null;
	boolean stopped = false;
	BooleanStateSource gpsInfo = null;
	Thread workerThread = null;
	PollingThread bufferThread;
	int reconnectTrial = 0;
	int mode = 0;
	/**
	 * The state starts at 3, the same value used after a stop or failure.
	 */
	int state = 3;

	public void openReader(int mode) {
		try {
			this.mode = mode;
			// This locks the same object as the reconnect block in run, so a start can't
			// interleave with a reopen.
			synchronized (this) {
				// While a worker is alive only a hint is shown, but mode has already been
				// overwritten above.
				if (isRunning()) {
					Log2.showHint(AppStrings.ErrorAlreadyConnectedMessage);
				} else {
					ResourceSource2 reader;
					this.setProtocolHandler(createTransport());
					reader = openReaderInternal(mode);
					if (reader != null) {
						this.state = 2;
						this.notifyLocation(null);
						startReader(reader);
					} else {
						this.state = 3;
						this.notifyLocation(null);
					}
				}
			}
		} catch (Exception e2) {
			// Any failure leaves state 3 and is rethrown to the caller.
			this.state = 3;
			this.notifyLocation(null);
			Log2.writeError("Open Reader failed!", e2);
			throw e2;
		}
	}

	@Override
	protected int getStatus() {
		return this.state;
	}

	@Override
	protected void setStatus(int mode) {
		if (!isRunning()) {
			openReader(mode);
		}
	}

	/**
	 * Locks the class object, a different lock from the one openReader and the reconnect block
	 * hold.
	 */
	@Override
	public Marker3 getLastLocation() {
		synchronized (getClass()) {
			return this.gpsInfo;
		}
	}

	/**
	 * Subclasses must override this and createReader, since both defaults throw.
	 */
	protected Transport createTransport() {
		throw new AppRuntimeException3(AppStrings.ErrorProtocolHandlerMessage);
	}

	protected ResourceSource2 createReader(int mode) {
		throw new AppRuntimeException3(AppStrings.ErrorProtocolHandlerMessage);
	}

	private ResourceSource2 openReaderInternal(int mode) {
		ResourceSource2 reader = createReader(mode);
		try {
			// The reader goes to the transport only when both exist; if sending fails, the reader
			// is released with prepare before rethrowing.
			if (!(reader == null || this.protocolHandler == null)) {
				this.protocolHandler.send(reader);
			}
		} catch (Exception e) {
			Log2.writeError("createReaderInternal", e);
			if (reader != null) {
				reader.prepare();
			}
			throw e;
		}
		return reader;
	}

	protected void startReader(ResourceSource2 reader) {
		// A null reader or transport only logs a warning, and no worker starts.
		this.stopped = false;
		if (reader == null) {
			Log2.warn("start reader==0");
		} else if (this.protocolHandler == null) {
			Log2.warn("mProtocolHandler==0");
		} else if (isRunning()) {
			Log2.warn("start - Thread was already started!");
			throw new RuntimeException(AppStrings.ErrorThreadAlreadyStartedMessage);
		} else {
			setReader(reader);
			this.workerThread = new Thread(this, "GpsReceiverBase");
			this.workerThread.start();
		}
	}

	/**
	 * Always clears the reader, even when prepare fails, so the run loop sees null and takes the
	 * reconnect path.
	 */
	private void updateState() {
		if (this.reader != null) {
			try {
				this.reader.prepare();
			} catch (Exception e) {
				Log2.writeError("Closing Reader failed!", e);
			}
			this.reader = null;
		}
	}

	@Override
	protected void doStop() {
		// The stopped flag makes repeated calls do nothing, and it is also set when run gives up
		// or exits.
		if (!this.stopped) {
			try {
				if (this.bufferThread != null) {
					this.bufferThread.stopAndJoin();
				}
				// Setting stopped before the join lets the loop end once its current receive
				// returns.
				this.stopped = true;
				// A stop from the worker's own listener call (the source ended) can't wait for it.
				if (isRunning() && Thread.currentThread() != this.workerThread) {
					this.workerThread.join();
				}
			} catch (Exception e) {
				Log2.writeError("Close Reader failed!", e);
			}
			// With the thread field cleared, isRunning is false and openReader can start again.
			this.protocolHandler = null;
			this.workerThread = null;
			this.state = 3;
			try {
				this.notifyLocation(null);
			} catch (Exception e2) {
				Log2.writeError("Close Reader failed!", e2);
			}
		}
	}

	protected boolean isRunning() {
		if (this.workerThread != null) {
			return this.workerThread.isAlive();
		}
		return false;
	}

	@Override
	public void run() {
		int ioFailCount = 0;
		int parseFailCount = 0;
		boolean reconnect = false;
		this.bufferThread = new PollingThread(this, 800);
		this.bufferThread.start();
		while (!this.stopped) {
			try {
				if (this.reader == null) {
					Log2.warn("We do not have a reader! reconnect: "
							+ reconnect);
				} else {
					BooleanStateSource stream = this.protocolHandler
							.receive();
					// A successful receive sets state 1 and resets the trial and failure counters.
					this.state = 1;
					this.reconnectTrial = 0;
					ioFailCount = 0;
					parseFailCount = 0;
					if (stream.isReady() || stream.isClosed()) {
						this.bufferThread.setResult(stream);
					}
					this.gpsInfo = stream;
					blinkIndicator();
					reconnect = false;
					parseFailCount = 0;
					ioFailCount = 0;
				}
			} catch (IOException ioEx) {
				this.state = 3;
				this.notifyLocation(null);
				Log2.writeError("IO failed!", ioEx);
				// The count is at least 1 after the increment, so every IO failure reconnects.
				// Parser errors reconnect only on the eleventh in a row, and any other exception
				// reconnects at once.
				ioFailCount++;
				if (ioFailCount > 0) {
					reconnect = true;
				}
			} catch (LoadException ex) {
				Log2.writeError("readGpsInformation failed (parser error)!", ex);
				this.state = 3;
				this.notifyLocation(null);
				parseFailCount++;
				if (parseFailCount > 10) {
					reconnect = true;
				}
			} catch (Exception ex) {
				this.state = 3;
				this.notifyLocation(null);
				Log2.writeError("readGpsInformation failed!", ex);
				reconnect = true;
			}
			// The reconnect path releases the reader, sleeps one second and reopens with mode 1,
			// whatever mode openReader saved. Trials run 1 to 4 and reset only after a successful
			// receive. A failed reopen leaves the reader null, so the next pass returns here.
			if (reconnect || this.reader == null) {
				updateState();
				if (this.reconnectTrial < 4) {
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
					synchronized (this) {
						this.reconnectTrial++;
						Log2.logInfo("Before reconnect, trial: "
								+ this.reconnectTrial, 30);
						try {
							this.reader = openReaderInternal(1);
						} catch (Exception ex) {
							Log2.writeError(StringUtil.format(
									AppStrings.ErrorGpsConnectRetryMessage,
									new String[] { this.reconnectTrial
									+ "" }) + "\n\nException:\n", ex);
						}
						Log2.logInfo("After reconnect, trial: "
								+ this.reconnectTrial, 30);
					}
				} else {
					// On the fifth pass the loop ends, the polling thread is stopped, and the hint
					// shows trial count 4.
					this.stopped = true;
					try {
						this.bufferThread.stopAndJoin();
					} catch (Exception e) {
						Log2.writeError("Stopping polling thread failed!", e);
					}
					Log2.showHint(StringUtil.format(
							AppStrings.ErrorGpsConnectRetryMessage,
							new String[] { this.reconnectTrial + "" }));
				}
			}
		}
		// On exit the worker announces state 3, releases the reader and drops the transport. Once
		// run returns, the thread is no longer alive, so isRunning turns false.
		this.state = 3;
		this.notifyLocation(null);
		this.stopped = true;
		updateState();
		this.protocolHandler = null;
		Log2.logInfo("GpsReceiverBase - Left Thread!", 30);
	}

	private void setReader(ResourceSource2 reader) {
		this.reader = reader;
	}

	private void setProtocolHandler(Transport protocolHandler) {
		this.protocolHandler = protocolHandler;
	}
}
