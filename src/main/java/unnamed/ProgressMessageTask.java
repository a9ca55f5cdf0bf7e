/*
 * A Runnable that sets the progress dialog's visibility and then, if a title was given, its text.
 */
package unnamed;

/**
 * Shows or removes the progress dialog on the UI thread and sets its text.
 */
final class ProgressMessageTask implements Runnable {
	final boolean show;
	final String title;

	ProgressMessageTask(boolean show, String title) {
		this.show = show;
		this.title = title;
	}

	@Override
	public void run() {
		AppController.setProgressShown(show);
		// A null title leaves the current text as it is.
		if (title != null) {
			AppController.updateProgressText(title);
		}
	}
}
