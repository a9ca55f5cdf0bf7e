/*
 * Hides the dialog's map on every event and starts the held task only when the chosen entry is
 * Dialogs.styleNav.
 */
package unnamed;

class DialogDismissListener implements EventListener {
    final MapLoadTask dialog;
    final ActionTask task;
    
    DialogDismissListener(MapLoadTask dialog, ActionTask task) {
        this.dialog = dialog;
        this.task = task;
    }

    @Override
    public void onEvent(MenuEntry choice, NotificationTarget target) {
        dialog.map.hide();
        if(choice == Dialogs.styleNav){
            Dispatcher.start(task);
        }
    }
}
