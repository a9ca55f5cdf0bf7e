package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

class NavMenuHandler extends SearchPanel {
	final LocationSearchOpener owner;

	NavMenuHandler(LocationSearchOpener NavBrowser) {
		owner = NavBrowser;
	}

	/**
	 * Restores or removes the results button depending on whether a result exists, commits, then
	 * shows the map stage.
	 */
	@Override
	public void hide() {
		if(activeResultList()!=null) {
			if(!NavBrowser.getSearchPanel(owner.browser).contains(NavBrowser.getSearchResultsButton())) {
				NavBrowser.getSearchPanel(owner.browser).add(NavBrowser.getSearchResultsButton());
				NavBrowser.getSearchPanel(owner.browser).finish();
			}
		} else {
			NavBrowser.getSearchPanel(owner.browser).remove(NavBrowser.getSearchResultsButton());

			NavBrowser.getSearchPanel(owner.browser).finish();
		}
		AppController.getDisplay().setCurrent(NavBrowser.getMapController(owner.browser).getStage());
	}

	@Override
	public boolean showResultsOn(MapDescriptor href, GeoPoint2 coord) {
     
		boolean location = false;
        // Tapping the current map's attribution marks it busy instead of loading a new map.
        // (no map given: a point typed in the search's coordinate form, shown on the current map)
        if(href == null || href == NavBrowser.getCurrentMap(owner.browser).getBounds()) {
            NavBrowser.getCurrentMap(owner.browser).attach(ViewState.BUSY, coord);
        } else {
            // Any other descriptor loads as a 2D map centred on the tile for the coordinate.
            location = NavBrowser.loadMap(NavBrowser.instance, href, SelectionState.forTile(coord), MapType.MAP_TYPE_2D);
        }
		return location;
	}

	@Override
	public MapDescriptor updateButtons() {	
		return NavBrowser.getCurrentMap(owner.browser).getBounds();
	}
	
	
}
