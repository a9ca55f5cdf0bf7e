/*
 * Runnable that reports a failure: it calls the callback's onAction with null, hides the progress
 * dialog unless it was cancelled, then shows the exception through that dialog.
 */
package unnamed;

class ErrorDisplayTask implements Runnable {
    ErrorDisplayTask(AsyncProgressDialog aTask, OptionsDialog aCallback, Exception anException) {
        dialog = aTask;
        callback = aCallback;
        error = anException;
    }

    @Override
    public void run() {
        callback.onAction((LoadingToast)null);
        if (!dialog.wasCancelled) {
            dialog.hide();
        }
        dialog.showError(error);
    }

    final AsyncProgressDialog dialog;
    final OptionsDialog callback;
    final Exception error;
}
