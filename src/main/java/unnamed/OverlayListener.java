/*
 * The styleNav entry posts a ProgressListener built around this listener to the Dispatcher, and
 * every other entry hides the downloader.
 */
package unnamed;

class OverlayListener implements EventListener {
    final MapDownloader overlay;

    OverlayListener(MapDownloader mapDownloader) {
        overlay = mapDownloader;
    }

    public void onEvent(MenuEntry entry, NotificationTarget actionList) {
        if (entry == Dialogs.styleNav) {
            Dispatcher.post(new ProgressListener(this));
        } else {
            overlay.hide();
        }
    }
}
