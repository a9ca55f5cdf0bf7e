/*
 * Background task that loads a map item's track: it picks a start point, points the item at it,
 * switches the view's model when needed, then displays and saves the track; onComplete clears the
 * progress message and logs any error.
 */
package unnamed;

class MenuCommand extends ActionTask {
	final MapLoadCallback owner;
	final MapDescriptor item;


	MenuCommand(MapLoadCallback owner, MapDescriptor item) {
		this.owner = owner;
		this.item = item;
	}


	@Override
	public void work() {	
		AppController.setProgressMessage(true, AppStrings.LoadingTrackMessage);
		final GeoPoint2 initialize;
		if (item.mapWidget == null) {
			// Fall back to the first point of the main command
			initialize = this.owner.owner.track.getPoint(0);
		} else {
			initialize = item.mapWidget;
		}
		
		// Only a TrackPoint can become the track's last point; a plain GeoPoint2 leaves it
		// unchanged.
		if (initialize instanceof TrackPoint) {
			this.owner.owner.track.lastPoint = (TrackPoint) initialize;
		}
		
		if (item instanceof MapFile) { 
			((MapFile) item).setCurrentIndexFor(initialize);	
		} 
		// handleEvent runs only when the view shows another model, so the same item is not applied
		// twice.
		if (owner.owner.popup.owner.getModel() != item) {
			owner.owner.popup.owner.handleEvent(item, initialize);
		}
		owner.owner.popup.owner.displayTrack(owner.owner.track);
		
		TrackFiles.saveTrackWithStats(owner.owner.track, false);
		
	}


	@Override
	public void onComplete() {
		AppController.setProgressMessage(false, AppStrings.LoadingTrackMessage);
		if (error != null) {
			// Loading the track may cause an exception
			error.printStackTrace();
			Log2.logException(AppStrings.ErrorOpenTrackRetryMessage, error);
		}	
	}
		
	
	
}
