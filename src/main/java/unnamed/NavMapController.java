/*
 * Map controller that hands list actions to the NavBrowser. Adding an item loads that map, and the
 * root is the current map's bounds. A click saves the session while the current map is not open,
 * and a selection change shows the map controller and pauses the current map.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

class NavMapController extends BaseMapController {

	final BrowserLaunchTask owner;
	NavMapController(BrowserLaunchTask _this, Session session, GeoPoint2 gp2) {
		super(session, gp2);
		this.owner = _this;
	}
	
	@Override
	public void addItem(MapDescriptor mapDescriptor) {
		NavBrowser.loadMap(NavBrowser.instance, mapDescriptor, null, MapType.MAP_TYPE_FROM_DESCRIPTOR);
	}
	
	@Override
	public MapDescriptor createRoot() {
		// Yields null when no map is current; otherwise the current map's bounds.
		return NavBrowser.getCurrentMap(NavBrowser.instance) == null ? null : NavBrowser.getCurrentMap(NavBrowser.instance).getBounds();
	}
	
	@Override
	public void onItemClicked() {
		// save the session while the current map is not loaded
		if (NavBrowser.getCurrentMap(owner.browser) != null
				&& !NavBrowser.getCurrentMap(owner.browser).isOpen())
			SessionManager.getSession().getApplicationState().save();
	};
		
	@Override
	public void onItemAdded(MapDescriptor added) {
		// Compares by reference, so only the descriptor that createRoot returns leads to the
		// session save.
		if (added == createRoot()) {
			onItemClicked();
		}
	}
	
	@Override
	public void removeItem(MapDescriptor mapDescriptor) {
		if (NavBrowser.getMap3D() != null)
			NavBrowser.getMap3D().getCurrentTrack();
	}
	
	@Override
	public void updateView() {
		AppController.getDisplay().setCurrent(NavBrowser.getMapController(owner.browser));
	}
	
	@Override
	public void onSelectionChanged() {
		updateView();
		// Needs a current map in the owner's browser, because the result of getCurrentMap is used
		// without a null check.
		NavBrowser.getCurrentMap(owner.browser)
				.setPaused(true);
	}

}
