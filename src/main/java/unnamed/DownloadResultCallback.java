/*
 * Handles the answer to a download confirmation: whatever was chosen, it first makes the earlier
 * screen current again, and it starts the task only for the confirming entry.
 */
package unnamed;

/**
 * DownloadCommand's confirm answer: the screen shown before comes back, and the download starts
 * only when the user confirmed it.
 */
class DownloadResultCallback implements EventListener {
    final DownloadCommand task;
    final NotificationTarget parent;

    DownloadResultCallback(DownloadCommand task, NotificationTarget parent) {
        this.task = task;
        this.parent = parent;
    }

    @Override
    public void onEvent(MenuEntry choice, NotificationTarget target) {
        // Restoring parent before dispatch means the download starts with the earlier screen
        // current; any other entry only goes back.
        AppController.getDisplay().setCurrent(parent);
        if (choice == Dialogs.styleNav) {
            task.dispatch();
        }
    }
}
