/*
 * Runnable holding the menu and the chosen ArrowStyle. run does nothing without a current track or
 * when the track has no points; otherwise it adds a Poi named by the turn's label at the last
 * point.
 */
package unnamed;

/**
 * A turn type picked in the Insert nav point menu (NavCommandMenu): the last point of the open track
 * gets a navigation point with that turn (Poi.setOsmSource, PoiNavCommand), which the track keeps as
 * one of its waypoints and saves with it.
 */
class OpenLastTrackTask implements Runnable {
	final NavCommandMenu menu;
	final ArrowStyle type;

	OpenLastTrackTask(NavCommandMenu menu, ArrowStyle type) {
		this.menu = menu;
		this.type = type;
	}

	public void run() {
		Track track = SessionManager.getSession().getCurrentTrack();
		if (track == null || track.getPoints().size() == 0) {
			return;
		}
		Poi point = new Poi(type.getLabel(), 0, track.getLastPoint());
		point.setOsmSource(type);
		track.addMarker(point);
	}
}
