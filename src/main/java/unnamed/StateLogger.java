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
	public void layout(RenderLayer state) {
		int c = 0;
		synchronized (this) {
			c = owner.eventCount;
			// Taken under the lock together with the count read so both happen as one step against
			// other synchronized users of this view.
			suspend();
		}
		CountingRenderer.log.debug("state " + c);
	}

	@Override
	public void draw(RenderLayer state) {
	}

	protected void suspend() {
		// Despite the method name, this marks the view active.
		setReady(true);
	}
}
