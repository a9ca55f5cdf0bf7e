package unnamed;

class PoiCommandListener implements EventListener {
	
	@SuppressWarnings("unused")
	final PoiOwner owner;
	final Poi callback;
	
	PoiCommandListener(PoiOwner owner, Poi callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onEvent(MenuEntry entry, NotificationTarget list) {
		if (entry == Dialogs.styleNav) {
			Worker2 worker = SessionManager.createRefreshTask();
			UiManager.getInstance().addWaypointAsync(callback, worker);
		}
	}
	
}
