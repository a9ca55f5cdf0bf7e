/*
 * Counts onCompleted callbacks in eventCount, incrementing under a lock on view, which the
 * constructor sets to the given handler or, when that is null, to a new StateLogger.
 */
package unnamed;

public class CountingRenderer extends BaseComponent implements ResultListener2 {
	static final LogSink log = LogFactory.getLogger(CountingRenderer.class);
	int eventCount;

	public CountingRenderer(Context3 target, View2 handler) {
		super(target);
		if (handler != null) {
			this.view = handler;
		} else {
			this.view = new StateLogger(this);
		}
	}

	@Override
	public void onCompleted(Placeholder placeholder, Viewport viewPoint) {
		synchronized (view) {
			++this.eventCount;
		}
	}
}
