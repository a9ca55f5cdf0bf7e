package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

/**
 * Edits a track on the map: while active, every point tapped on the map is added to the track.
 * Ending the edit takes the map out of edit mode and saves a writable track that has a file.
 */
public class RouteEditor implements PointSink {
	final NavBrowser browser;
	final Track track;
	private boolean active;

	public RouteEditor(NavBrowser browser, Track track) {
		this.browser = browser;
		this.track = track;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		boolean wasActive = this.active;
		this.active = active;
		if (wasActive && !active) {
			NavigationService map = NavBrowser.getCurrentMap(browser);
			if (map instanceof TrackSelectionListener) {
				((TrackSelectionListener) map).onTrackLoaded(null, track);
			}
			if (track.getUrl() != null && !track.readOnly) {
				track.save(4);
			}
		}
	}

	/**
	 * Takes no more points once the edit has ended, or for a track that may not be changed.
	 */
	@Override
	public boolean isFull() {
		return !active || track.readOnly;
	}

	@Override
	public void accept(GeoPoint2 point) {
		if (!isFull()) {
			track.addPoint(point, null);
		}
	}
}
