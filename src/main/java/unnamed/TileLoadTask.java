/*
 * A worker thread that takes one tile at a time from its ViewConfig while the source reports
 * ready, and passes it to the subclass's loadTile. onEventWith reports the tile and a success flag
 * back to the source, then clears the current tile. An exception from loadTile is reported as
 * FAILED.
 */
package unnamed;

/**
 * Worker thread that loads the tiles provided by its source.
 */
public abstract class TileLoadTask extends WorkerThread implements ResultListener3 {
	private final ViewConfig source;
	protected TileNode tile;
	private static int instanceCount;
	private final String threadName;

	public TileLoadTask(ViewConfig source) {
		this.source = source;
		threadName = "TileLoader" + instanceCount++;
	}

	@Override
	protected void doWork() {
		this.tile = source.takeTile();
		if (this.tile != null) {
			try {
				loadTile(this.tile);
			}
			catch (Exception e) {
				e.printStackTrace();
				onEventWith(TileStatus.FAILED);
			}
		}
	}

	@Override
	protected String getThreadName() {
		return threadName;
	}

	protected abstract boolean loadTile(TileNode tile);

	/**
	 * Wakes one thread waiting on this object's monitor, holding the monitor as notify requires.
	 */
	public void wake() {
		synchronized (this) {
			this.notify();
		}
	}

	@Override
	protected int defaultPriority() {
		return 3;
	}

	@Override
	protected boolean hasWork() {
		return (this.source.isReady());
	}

	@Override
	public void onEvent(ReusableBuffer data) {

	}

	@Override
	public void onEventWith(TileStatus tileStatus) {
		// Pausiert oder unterbrochen gilt nicht als Erfolg
		boolean success = tileStatus == TileStatus.SUCCESS;
		if (isPaused()) {
			success = false;
		}
		if (isInterrupted()) {
			success = false;
		}

		this.source.onTileFinished(this.tile, success);
		this.tile = null;
	}
}
