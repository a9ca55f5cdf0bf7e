package unnamed;

class SelectionListener extends BaseTrackSelector {
	final SelectionPanel owner;
	final GeoPoint2 item;
	
	SelectionListener(SelectionPanel owner, GeoPoint2 item) {
		this.owner = owner;
		this.item = item;		
	}
	
	/**
	 * A descriptor starts loading the map in the background; null just stops the loading
	 * indicator.
	 */
	public void onTrackLoaded(int result, MapDescriptor writeString) {
		if (writeString != null) {
			owner.view.startLoading();
			Dispatcher.post(new MapLoadTask(this, writeString));
			
		} else {
			hasPanel();
		}
	}
	
	public void hasPanel() {
		owner.view.stopLoading();
	}
	
}
