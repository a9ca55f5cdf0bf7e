/*
 * Selection dialog for a SearchScreen: a picked location resets TrackSearch to level 0, stores the
 * coordinate formatted with 3 as its location and reruns the search, while hiding restores the
 * screen as item listener and shows it again.
 */
package unnamed;

class ClosePoiListener extends SelectionDialog {
	final SearchScreen owner;
	
	ClosePoiListener(SearchScreen c, int indexMinimal, String mapName) {
		super(indexMinimal, mapName);
		owner = c;
	}

	@Override
	public MapDescriptor getMapDescriptor() {
		return null;
	}
	
	@Override
	public boolean onLocationSelected(MapDescriptor descriptor, GeoPoint2 coordinate) {
		AppController.getDisplay().setCurrent(owner.selfRef);
		TrackSearch.instance.level = 0;
		TrackSearch.instance.location = coordinate.format(3);
		owner.runSearchTask();
		return true;
	}


	@Override
	public void hide() {
		owner.selfRef.setItemListener((EventListener)owner.selfRef);
		
		owner.selfRef.onAction(null);
		AppController.getDisplay().setCurrent(owner.selfRef);
	}

}
