/*
 * Shows a title and text either as a platform toast, when logging is enabled, or as a MessageBox
 * passed to setCurrent with the screen currently displayed.
 */
package unnamed;

/**
 * This task opens a message dialog in the ui thread.
 */
final class ShowMessageTask implements Runnable {

    final String title;
    final String text;
    final boolean showTitle;

    ShowMessageTask(String _title, String _text, boolean toast) {
	this.title = _title;
	this.text = _text;
	// Only the toast path uses this flag; the message box ignores it.
	this.showTitle = toast;
    }

    @Override
    public void run() {
	if (AppPlatform.instance.isLoggingEnabled()) {
	    AppPlatform.instance.showToast(title, text, showTitle);
	} else {
	    MessageBox mDialog = new MessageBox(title, text, null, SoundEffect.MESSAGE);
	    AppController.getDisplay().setCurrent(mDialog, AppController.getDisplay().getCurrent());
	}
    }
}
