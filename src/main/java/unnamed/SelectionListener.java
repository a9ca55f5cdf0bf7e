/*
 * When a track loads with a descriptor, shows a please-wait toast and posts a load task. Without a
 * descriptor, it clears the toast by passing null.
 */
package unnamed;

class SelectionListener extends BaseTrackSelector {
	final SearchPanel owner;
	final GeoPoint2 item;
	
	SelectionListener(SearchPanel owner, GeoPoint2 item) {
		this.owner = owner;
		this.item = item;		
	}
	
	public void onTrackLoaded(int result, MapDescriptor writeString) {
		if (writeString != null) {
			owner.onAction(new LoadingToast(AppStrings.PleaseWaitMessage));
			Dispatcher.post(new SelectionLoadTask(this, writeString));
			
		} else {
			hasPanel();
		}
	}
	
	public void hasPanel() {
		owner.onAction((LoadingToast) null);
	}
	
}
