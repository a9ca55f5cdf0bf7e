package unnamed;

/**
 * Dispatches a PoiPanel action for the selected POI; does nothing when no row is selected, meaning
 * the index is negative.
 */
class ItemClickHandler implements EventListener
{
	final PoiPanel outer;

	ItemClickHandler(final PoiPanel aOuter)
	{
		outer = aOuter;
	  }
	
	@Override
	public void onEvent(final MenuEntry item, final NotificationTarget dialog)
	{
		int index = outer.selection.getSelectedIndex();
		
		if (index >= 0) {
			Poi poi = (Poi) outer.pois.get(index);

			if (item == PoiPanel.ACTION_ROUTE) {
				// Track entries open as clusters, so the cast relies on TRACK type implying
				// PoiCluster.
				if (poi.getType() == MetaType.TRACK) {
					outer.openCluster((PoiCluster) poi);
				}
				else {
					TrackManager.openTrackListWith( null, SessionManager.createSessionTask(), poi);
				}
			}
			else if (item == PoiPanel.ACTION_DELETE)
			{
				// Only POIs for which ensureLoaded returns false are deleted; otherwise a hint
				// explains why deletion is refused.
				if (!poi.ensureLoaded())
				{
					outer.deletePoi(poi);
				}
				else {
					Log2.showHint(( poi instanceof NavPoint )
							? AppStrings.ErrorWaypointPartOfTrackMessage
									: AppStrings.ErrorWaypointPredefinedDeleteMessage);
				}
			}
			else if (outer.pickMode)
			{
				outer.select( poi.getCaptionSource().getValue() );
			}
			else 
			{
				if (poi.getType() == MetaType.TRACK) {
					outer.openCluster((PoiCluster) poi);
				}
				else if (poi.getCategory() != null && poi.getCategory().length() > 0)
				{
					PoiDrawingPane.openPoi(poi);
				}
				else if (poi.getSource() == Registry.getInstance().mapSource.getOsm()
						&& poi.getWebsite() != null && poi.getWebsite().length() > 0)
				{
					SessionManager.getSession().getBrowser().openUrl( poi.getWebsite() );
				}
				else {
					TrackManager.openTrackListWith( null, SessionManager.createSessionTask(), poi);
				}
			}
		}
	}
	
}
