/*
 * Listener for a POI list menu that, on the navigation entry, adds the POI as a waypoint
 * asynchronously with a new session refresh task.
 */
package unnamed;

class PoiCommandListener implements EventListener {
	
	@SuppressWarnings("unused")
	final PoiListPanel owner;
	final Poi callback;
	
	PoiCommandListener(PoiListPanel owner, Poi callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onEvent(MenuEntry entry, NotificationTarget list) {
		if (entry == Dialogs.styleNav) {
			UiManager.getInstance().addWaypointAsync(callback, SessionManager.createRefreshTask());
		}
	}
	
}
