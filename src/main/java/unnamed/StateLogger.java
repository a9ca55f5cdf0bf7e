package unnamed;

/**
 * View that logs the owner's state count when updated.
 */
class StateLogger extends View2 {
	final CountingRenderer owner;

	StateLogger(CountingRenderer parent) {
		owner = parent;
	}

	@Override
	protected void onUpdate(VisibilityState state) {
		int c = 0;
		synchronized (this) {
			c = owner.eventCount;
			// Taken under the lock together with the count read so both happen as one step against
			// other synchronized users of this view.
			suspend();
		}
		CountingRenderer.log.log("state " + c);
	}

	@Override
	protected void onRelease(VisibilityState state) {
	}

	protected void suspend() {
		// Despite the method name, this marks the view active.
		setActive(true);
	}
}
