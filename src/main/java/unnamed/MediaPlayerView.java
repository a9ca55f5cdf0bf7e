/*
 * Ties a view's refresh to map loading events. The class listens to the panel's settings queue and
 * to completion callbacks and turns them into calls on a ThrottledJob, which is wrapped by the
 * inherited view field. First events call requestRun(true), while pending events and active loaded
 * tiles schedule runs with 100 and 25.
 */
package unnamed;

public class MediaPlayerView extends BaseComponent implements DeliveryListener,
		ResultListener2 {

	static final LogSink LOG = LogFactory.getLogger(MediaPlayerView.class);

	public static final String CLASS_NAME = MediaPlayerView.class.getName();

	final VisibilityCalculator calculator;
	private final ThrottledJob refresher;

	public MediaPlayerView(Context3 ctx, ViewportPanel panel) {
		super(ctx);

		panel.getSettings().queue.addListener(this);
		panel.addEventListener(new ShapeRenderer());

		calculator = new VisibilityCalculator(ctx, panel.getContext());

		refresher = new ThrottledJob(this, ctx);
		// refresher must already exist here because the new view wraps it.
		view = new ThrottledView(refresher);
	}

	@Override
	public void onCompleted(Placeholder id, Viewport view) {
		if (id == Context3.firstEvents)
			refresher.requestRun(true);
		if (id == Context3.pendingEvents)
			refresher.schedule(100);

	}

	@Override
	public void deliver(Placeholder id, TileNode event) {
		// Only active loaded tiles schedule a run; removedKey events are accepted but trigger
		// nothing.
		if (id == ViewConfig.loadedKey) {
			if (event.active) {
				refresher.schedule(25);
			}
		} else if (id == ViewConfig.removedKey) {

		}
	}
}
