/*
 * A runnable that, when a display exists, shows a dialog with a close button and one text row, and
 * stores that row in the runner. It then shows a loading toast carrying the message.
 */
package unnamed;

final class LogMessageTask implements Runnable {
    final CallbackRunner runner;
    final String text;
    final EventListener listener;
    final String message;

    LogMessageTask(CallbackRunner runner, String text, EventListener listener, String message) {
        this.runner = runner;
        this.text = text;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        if (AppController.getDisplay() != null) {
            OptionsDialog dialog = new OptionsDialog("");
            // Clears any toast before the dialog is built.
            dialog.onAction((LoadingToast) null);
            dialog.addButton(Dialogs.closeCommand);
            // Kept on the runner so the row can be reached after this task finishes.
            runner.view = new MenuItemView(this.text, "");
            dialog.addItem(runner.view);
            if (this.listener != null) {
                dialog.setItemListener(this.listener);
            }
            AppController.getDisplay().setCurrent(dialog);
            // The toast is attached only after the dialog has become current.
            dialog.onAction(new LoadingToast(this.message));
        }
    }
}
