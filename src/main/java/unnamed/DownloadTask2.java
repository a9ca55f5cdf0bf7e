/*
 * Background task that builds a Track from the URL, hands it to the popup's owner, then saves it
 * with 4; onComplete afterwards shows the callback's dialog.
 */
package unnamed;

class DownloadTask2 extends ActionTask {

	final String url;
	final TrackFileFormat callback;
	final FileBrowserPopup owner;
	
	DownloadTask2(FileBrowserPopup c, String url, TrackFileFormat onCompleted) {
		this.owner = c;
		this.url = url;
		this.callback = onCompleted;
	}
	
	@Override
	public void work() {
		Track n = new Track(url, true);
		
		owner.owner.setTrack(n);
		n.save(4);
	}

	
	@Override
	public void onComplete() {
		callback.showDialog();
	}
	
}
