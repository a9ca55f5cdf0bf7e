/*
 * Background task that saves a new track built from the label with GpxWriter, then shows the
 * callback's dialog without checking the error field.
 */
package unnamed;

class UploadTask extends ActionTask {
    final FileBrowserPopup sink;
    final String label;
    final TrackFileFormat callback;

    UploadTask(FileBrowserPopup sink, String label, TrackFileFormat callback) {
	this.sink = sink;
	this.label = label;
	this.callback = callback;
    }

    @Override
    public void work() {
	Track track;
	track = new Track(label, true);
	new GpxWriter().saveRoute(track);
    }
    @Override
    public void onComplete() {
	callback.showDialog();
    }

}
