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
			initialize = this.owner.owner.mainCommand.getPoint(0);
		} else {
			initialize = item.mapWidget;
		}
		
		if (initialize instanceof TrackPoint) {
			this.owner.owner.mainCommand.lastPoint = (TrackPoint) initialize;
		}
		
		if (item instanceof MapFile) { 
			((MapFile) item).setCurrentIndexFor(initialize);	
		} 
		// The selection event is sent only when the item is not yet selected, so the same map is
		// not reloaded.
		if (owner.owner.host.mapView.getSelected() != item) {
			owner.owner.host.mapView.handler.handleEvent(item, initialize);
		}
		owner.owner.host.mapView.handler.refresh(owner.owner.mainCommand);
		
		TrackFiles.saveTrackWithStats(owner.owner.mainCommand, false);
		
	}


	@Override
	public void onComplete() {
		AppController.setProgressMessage(false, AppStrings.LoadingTrackMessage);
		// The progress message is cleared before the error is reported so it does not stay shown.
		if (error != null) {
			// Loading the track may cause an exception
			error.printStackTrace();
			Log2.logException(AppStrings.ErrorOpenTrackRetryMessage, error);
		}	
	}
		
	
	
}
