/*
 * Runs a fixed set of tile-loading worker threads for one tile layer and wakes them when the
 * viewport changes. The constructor binds the tile source to the layer, and a subclass supplies
 * workers through createWorker. startWorkers must run before onCompleted, drain or
 * interruptWorkers touch the worker array. On the first-events signal the layer's tiles and the
 * source state are cleared under the view lock; for both signals workers are woken only when the
 * source accepts the new position.
 */
package unnamed;

public abstract class AbstractWorkerPool extends BaseComponent implements
		ResultListener2 {

	static final LogSink LOG = LogFactory.getLogger(AbstractWorkerPool.class);

	protected final ViewConfig	settings;
	protected TileLoadTask[]	workers;

	public AbstractWorkerPool(Context3 dispatcher, ViewConfig tileSource,
			TileLayer3 tileRenderer) {

		super(dispatcher);

		tileRenderer.setTileSource(tileSource);

		this.settings = tileSource;
		this.view = tileRenderer;
	}

	public TileLayer3 getContext() {
		return (TileLayer3) view;
	}

	protected void startWorkers(int numWorkers) {
		workers = new TileLoadTask[numWorkers];

		for (int i = 0; i < workers.length; i++) {
			workers[i] = createWorker();
			workers[i].start();
		}
	}

	protected int defaultWorkerCount() {
		return 4;
	}

	@Override
	public void onCompleted(Placeholder who, Viewport mapPosition) {

		if (who == Context3.firstEvents) {

			synchronized (view) {
				getContext().clearTiles();
				settings.reset();
			}

			if (settings.updatePosition(mapPosition))
				notifyWorkers();

		} else if (who == Context3.pendingEvents) {
			if (settings.updatePosition(mapPosition))
				notifyWorkers();
		}
	}

	void notifyWorkers() {
		for (TileLoadTask worker : workers)
			worker.wake();
	}

	protected void drain(boolean kill) {

		for (TileLoadTask worker : workers)
			if (!worker.isPaused())
				worker.pause();

		if (kill) {
			for (TileLoadTask worker : workers) {
				// After the pause pass, only workers that still report unpaused are waited for.
				if (!worker.isPaused())
					worker.awaitStopped();
			}
		}
	}

	protected abstract TileLoadTask createWorker();

	protected void interruptWorkers() {
		for (TileLoadTask worker : workers)
			worker.interrupt();
	}

	public ViewConfig getSettings() {
		return settings;
	}

}
