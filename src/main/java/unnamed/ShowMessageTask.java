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
	this.showTitle = toast;
    }

    @Override
    public void run() {
	if (Settings3.instance.isLoggingEnabled()) {
	    Settings3.instance.showToast(title, text, showTitle);
	} else {
	    MessageBox mDialog = new MessageBox(title, text, null, SoundEffect.MESSAGE);
	    AppContext2.getDisplay().setCurrent(mDialog, AppContext2.getDisplay().getCurrent());
	}
    }
}
