/*
 * Singleton that wires the waypoint features into the app. init registers it for the add and list
 * menu commands, and the constructor creates the waypoint list panel and the POI proximity
 * listener and hooks both to the location source. Menu results arrive in onResult. The list result
 * fills and shows the filtered waypoint list. The add result dispatches this object, whose run
 * marks the current track for reset and posts a session task, unless the current track is
 * read-only.
 */
package unnamed;

public class WaypointsController implements Runnable, Channels, ObjectCallback
{

	PoiListPanel	menu;
	static BrowserHost app;

	private static WaypointsController instance;
	private PoiProximityListener poiListener;

	public static String getTitle() {
		return AppStrings.WaypointTitleLabel;
	}

	public static void init(BrowserHost c) {
		app = c;
		// app must be set before the constructor runs, because the constructor reads the location
		// source from it.
		instance = new WaypointsController();
		app.getMainMenuCommand().dispatchTo(Identifier.WAYPOINT_ADD, instance, AppStrings.AddWaypointLabel);
		app.getMainMenuCommand().dispatchTo(Identifier.WAYPOINT_LIST, instance, AppStrings.WaypointTitleLabel);
		app.getMainMenuCommand().release();
		SessionManager.addItem(instance);
		NavPointSettings.getInstance().refresh();
	}
	public static void destroy(BrowserHost c) {
		app = null;
		instance = null;
	}
	private WaypointsController() {
			// One-element array shared by the panel and SkipFirstListener as a mutable flag. On a
			// new instance menu and poiListener are always null, so both branches run.
			final boolean[] skipFirst = new boolean[1];
			if (menu == null) {
				menu = new CancelableTask(this, null, true, skipFirst);
				UiManager provider = UiManager.getInstance();
				provider.addListener(menu.getClass().getName(), new SkipFirstListener(this, skipFirst));
				app.getLocationSource().handle(
						new LocationChangeListener(this));
			}
			if (poiListener == null) {
				poiListener = new PoiProximityListener();
				UiManager.getInstance().addListener(poiListener.getClass().getName(), poiListener);
				EventHandler2 eventBus = app.getLocationSource();
				eventBus.handle(poiListener);
			}
	}
	static ObjectArrayList filterItems(ObjectArrayList list) {
		return ListUtils.filter(list, new ValidityChecker());
	}
	@Override
	public void send(ChannelKey src, Object input) {
	}

	public void run() {
		if (SessionManager.getSession().getCurrentTrack() != null) {
			SessionManager.getSession().getCurrentTrack().setResetPending(true);
		}
		// the waypoint form for a new waypoint (UiManager.post); its OK stores it and redraws the map
		app.getScheduler().post(SessionManager.createSessionTask());
	}
	public void onResult(Object res) {
		// Compared by identity, so res must be the same String constant that init passed to
		// dispatchTo.
		if (res == AppStrings.WaypointTitleLabel) {
			try {
				ObjectArrayList pois = UiManager.getInstance().getPoiSnapshot().getPois();
				ObjectArrayList list = filterItems(pois);
				menu.setPoints(list);
				menu.setHeight(AppController.getInstance().canvas.getHeight());
				menu.window.setSelectedIndex(0, true);
			}
			catch (Exception e) {
				Log2.writeError("Waypoints.onMenuItemSelected", e);
			}
		}
		else if (res == AppStrings.AddWaypointLabel) {
			if (SessionManager.getSession().getCurrentTrack() != null && SessionManager.getSession().getCurrentTrack().isReadOnly()) {
				Dialogs.showInfo(AppStrings.InformationTitle, AppStrings.Only2dModeMessage);
			}
			else {
				Dispatcher.execute(this, TaskCommand.MAIN);
			}
		}
		DeviceInfo.getInstance().batteryLevel++;
	}
	public String toString() {
		return getTitle();
	}
	/**
	 * Equality and hash both come from the title, so any object whose toString matches the title
	 * counts as equal.
	 */
	public boolean equals(Object o) {
		if (o != null)
			return toString().equals(o.toString());
		else return false;
	}
	public int hashCode() {
		return (toString() + "").hashCode();
	}

}
