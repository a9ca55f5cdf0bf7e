/*
 * Sends progress text from file jobs to the log and to the display's text line, and keeps a flag
 * that marks the job as finished for isDone.
 */
package unnamed;

/**
 * Progress receiver for long file jobs: messages go to the log and the current screen's text
 * line; done clears the text.
 */
class LayoutCallback implements Callback2 {
	/**
	 * Set only by onDone and never reset, so isDone stays true for the rest of this instance's
	 * life.
	 */
	private boolean done;

	public void onMessage(String level, String text) {
		Log2.logLine(level + ": " + text);
		onMessage(text);
	}

	/** The file jobs run on the dispatcher's thread; the screen's text line is set on the UI thread. */
	public void onMessage(final String text) {
		AppController.postToUi(new Runnable() {
			public void run() {
				// The display is looked up when the posted task runs, not when it is queued, so a
				// screen that has gone in between is skipped.
				if (AppController.getDisplay() != null) {
					AppController.getDisplay().setText(text);
				}
			}
		});
	}

	public boolean isDone() {
		return done;
	}

	public void onDone() {
		done = true;
		onMessage(null);
	}
}
