/*
 * Runs a DeferredJob with a 50 ms delay over two ServiceBundles. canProcess asks the owner's
 * calculator to compute visibility and requests a repaint when it succeeds, onRun resets the
 * calculator, and process does nothing.
 */
package unnamed;

class ThrottledJob extends DeferredJob {
	final MediaPlayerView owner;

	public ThrottledJob(MediaPlayerView view, Context3 scheduler) {
		super(scheduler, 50, new ServiceBundle(), new ServiceBundle());
		owner = view;
	}

	@Override
	public void onRun() {
		VisibilityCalculator list = owner.calculator;
		list.reset();
	}

	@Override
	public void process(Object bundle) {
		handle((ServiceBundle) bundle);
	}

	@Override
	public boolean canProcess(Object bundle) {
		return tryProcess((ServiceBundle) bundle);
	}

	public boolean tryProcess(ServiceBundle bundle) {
		VisibilityCalculator list = owner.calculator;
		if (list.computeVisibility(bundle)) {
			// The repaint is requested only when visibility was computed, so the result is taken
			// as ready.
			scheduler.requestRepaint(true);
			return true;
		}
		return false;
	}

	public void handle(ServiceBundle bundle) {
	}

    @Override
    public synchronized boolean isScheduled() {
        return this.scheduled;
    }
}
