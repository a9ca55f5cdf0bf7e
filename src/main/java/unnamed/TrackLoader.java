/*
 * Background task that builds a Track from a path in work(). If the popup's filter type matches
 * its owner's action record, onComplete sends the screen back and posts a MapListTask. That task
 * lets a MapLoadCallback pick a map for the track's points and the current surface bounds. A
 * failure is only logged.
 */
package unnamed;

class TrackLoader extends ActionTask {
    final FileBrowserPopup popup;
    final String path;
    final boolean readOnly;
    final boolean startNow;
    Track track;

    TrackLoader(FileBrowserPopup panel, String path, boolean readOnly, boolean startNow) {
        super();
        this.popup = panel;
        this.path = path;
        this.readOnly = readOnly;
        this.startNow = startNow;
    }

    @Override
    public void work() {
        boolean pkFormat = false;
        String file = path;
        // A ".pk" path is treated as a folder holding tour.trk; "a.pk" becomes "a.pk/tour.trk",
        // with pkFormat set.
        if (file.endsWith(".pk")) {
            file = file + "/" + "tour.trk";
            pkFormat = true;
        }
        // Read-only builds Track(true, file, false); otherwise Track(false, file, true).
        track = readOnly ? new Track(readOnly, file, false)
                : new Track(false, file, true);
        track.pkFormat = pkFormat;
        track.setResetPending(startNow);
    }

    @Override
    public void onComplete() {
        if (error == null) {
            if (popup.filterType == popup.owner.actionRecord) {
                popup.owner.self.goBack();
                MapLoadCallback callback = new MapLoadCallback(this);
                Dispatcher.post(new MapListTask(callback, track.model.points, SessionManager.getSession().getSurface().getBounds()));
            }
        } else {
            Log2.logException(AppStrings.ErrorOpenTrackFailedMessage, error);
        }
    }

}
