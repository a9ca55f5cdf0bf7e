/*
 * Routes a menu action on the selected row of a PoiListPanel. The close and load buttons each have
 * their own branch. A compact panel only reports the POI's location node. Otherwise the POI opens
 * by kind: track clusters load into the panel, categorized POIs open in the drawing pane, OSM POIs
 * with a website open that URL, and the rest fall back to the track list.
 */
package unnamed;

/**
 * Dispatches a PoiListPanel action for the selected POI; does nothing when no row is selected, meaning
 * the index is negative.
 */
class ItemClickHandler implements EventListener
{
	final PoiListPanel outer;

	ItemClickHandler(final PoiListPanel aOuter)
	{
		outer = aOuter;
	  }
	
	@Override
	public void onEvent(final MenuEntry item, final NotificationTarget dialog)
	{
		int index = outer.window.getSelectedIndex();
		
		if (index >= 0) {
			// The selected index is used directly as a routePoints index, so the list order and
			// the routePoints order must match.
			Poi poi = (Poi) outer.routePoints.get(index);

			if (item == PoiListPanel.closeButton) {
				if (poi.getType() == MetaType.TRACK) {
					outer.loadPoi((PoiCluster) poi);
				}
				else {
					TrackManager.openTrackListWith( null, SessionManager.createSessionTask(), poi);
				}
			}
			else if (item == PoiListPanel.loadButton)
			{
				// A false result selects the POI; a true result shows a hint whose text depends on
				// whether the POI is a NavPoint.
				if (!poi.ensureLoaded())
				{
					outer.onPoiSelected(poi);
				}
				else {
					Log2.showHint(( poi instanceof NavPoint )
							? AppStrings.ErrorWaypointPartOfTrackMessage
									: AppStrings.ErrorWaypointPredefinedDeleteMessage);
				}
			}
			else if (outer.compact)
			{
				outer.notifyChanged( poi.getLocation().getNode() );
			}
			else 
			{
				if (poi.getType() == MetaType.TRACK) {
					outer.loadPoi((PoiCluster) poi);
				}
				else if (poi.getCategory() != null && poi.getCategory().length() > 0)
				{
					PoiDrawingPane.openPoi(poi);
				}
				else if (poi.hasOsmSource()
						&& poi.getWebsite() != null && poi.getWebsite().length() > 0)
				{
					Dialogs.openPlatformUrl( poi.getWebsite() );
				}
				else {
					TrackManager.openTrackListWith( null, SessionManager.createSessionTask(), poi);
				}
			}
		}
	}
	
}
