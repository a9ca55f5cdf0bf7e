/*
 * Handles a menu event. On the dialog's styleNav entry it dispatches a PlaybackTask built with
 * this handler; any other entry reloads the browser with true.
 */
package unnamed;

class ConditionalActionHandler implements EventListener {
    final FileBrowser outer;
    final RecordEntry2 callback;

    ConditionalActionHandler(FileBrowser browser, RecordEntry2 entry) {
        outer = browser;
        callback = entry;
    }

    @Override
    public void onEvent(MenuEntry c, NotificationTarget d) {
        if (c == Dialogs.styleNav) Dispatcher.dispatch(new PlaybackTask(this));
        else
            outer.self.reload(true);
    }
}
