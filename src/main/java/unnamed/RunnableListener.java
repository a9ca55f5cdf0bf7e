package unnamed;

/**
 * Runs the given runnable when the matching menu entry fires.
 *
 */
final class RunnableListener implements EventListener {
	/**
	 * May be null, in which case events are ignored.
	 */
	final Runnable runnable;

	/**
	 * Create a listener for the given runnable.
	 */
	RunnableListener(Runnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
    public void onEvent(MenuEntry eventSource, NotificationTarget owner) {
		// Only events from Dialogs.styleNav run the runnable.
		if(eventSource == Dialogs.styleNav)
			if(runnable != null) runnable.run();
	}
}
