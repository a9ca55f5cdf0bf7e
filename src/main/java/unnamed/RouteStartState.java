/*
 * Waypoint view with two buttons. The marker icon leaves the view, through the track manager's
 * goBack when one exists or else by showing the target. The start icon gets the poi from
 * updateButtons and, if it is not null, leaves the same way, schedules onDone for the poi and
 * attaches its location node to the surface as closed.
 */
package unnamed;

final class RouteStartState extends WaypointView {
	final TrackManager drive;
	final NotificationTarget target;
	final Runnable onDone;


	RouteStartState(String title, Poi poi, TrackManager drive, NotificationTarget target, Runnable onDone) {
		super(title, poi);
		this.drive = drive;
		this.target = target;
		this.onDone = onDone;
	}

	public void onEvent(MenuEntry menuItem, NotificationTarget source) {
		if (menuItem == markerIcon) {
			if (drive != null) {
				drive.goBack();
			} else {
				AppController.getDisplay().setCurrent(target);
			}
		} else if (menuItem == startIcon) {
			Poi poi = updateButtons();
			if (poi == null) {
				// A null poi means an invalid coordinate, so the view stays open and only a hint
				// is shown.
				Log2.showHint(AppStrings.ErrorInvalidCoordinateMessage);
			} else {
				if (drive != null) {
					drive.goBack();
				} else {
					AppController.getDisplay().setCurrent(target);
				}
				SessionManager.getBrowser().getScheduler().postTo(poi, onDone);
				SessionManager.getSession().getSurface().attach(ViewState.CLOSED, poi.getLocation().getNode());
			}
		}
	}
}
