/*
 * Turns map taps into track points while the edit is active, placing each point one of three ways.
 * With a provider, it is routed from the track's last point on a background thread; otherwise it
 * is appended, or inserted where it adds the least length. Each tap's points are recorded as one
 * step, so undo removes them together. setActive switches the edit panels on and off. Ending
 * through setPaused saves a writable track that has a file, while setEnabled(false) ends without
 * saving and clears the session's track. After each change the current map gets the track again.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

import java.util.Vector;

/**
 * Edits a track on the map: while active, every point tapped on the map is added to the track, and
 * the options panel (OptionsPanel) and the turn types (NavCommandMenu) show over the map (TrackingToggle). With a routing provider each new point is
 * reached along the route that the routing server (OnlineRouteFetcher) computes from the last one;
 * without end points only, a point goes in where it lengthens the track least.
 * Ending the edit takes the map out of edit mode and saves a writable track that has a file.
 */
public class RouteEditor implements PointSink, TrackEditListener {
	final NavBrowser browser;
	final Track target;
	private boolean active;
	private ProviderType provider;
	private boolean endPointsOnly = true;
	private boolean turnInfo;
	/** The points that each tap added, the last tap's last (the undo button takes them back). */
	private final Vector steps = new Vector();
	OptionsPanel optionsPanel;
	/** The turn types (Insert nav point) shown beside the options panel while the edit is active. */
	NavCommandMenu menu;

	public RouteEditor(NavBrowser browser, Track track) {
		this.browser = browser;
		this.target = track;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		boolean wasActive = this.active;
		this.active = active;
		// Only a change of state acts; setting the same value again does nothing.
		if (active && !wasActive) {
			// drawn, not recorded: its points are taken as given (no GPS spike filter), as in TrackPane's drawing mode
			target.closed = true;
			new TrackingToggle(this, true, this).run();
		}
		if (wasActive && !active) {
			end();
			// Saved only when the track has a file and is writable; a drawn track without a file
			// is left unsaved.
			if (target.getUrl() != null && !target.readOnly) {
				target.save(4);
			}
		}
	}

	/** The panels go and the map leaves edit mode. */
	private void end() {
		new TrackingToggle(this, false, this).run();
		NavigationService map = NavBrowser.getCurrentMap(browser);
		// Only a map that is also a TrackSelectionListener is told, with the edited track as the
		// second argument.
		if (map instanceof TrackSelectionListener) {
			((TrackSelectionListener) map).onTrackLoaded(null, target);
		}
	}

	/**
	 * Takes no more points once the edit has ended, or for a track that may not be changed.
	 */
	@Override
	public boolean isFull() {
		// A read-only track refuses points even while the edit is active.
		return !active || target.readOnly;
	}

	@Override
	public void accept(GeoPoint2 point) {
		// A null point is ignored like a point arriving after the edit ended.
		if (isFull() || point == null) {
			return;
		}
		// This is null for an empty track, which makes the first point always be appended
		// directly, even with a provider.
		final TrackPoint last = target.getPointCount() > 0 ? target.getLastPoint() : null;
		// a drawn point has no known height (-1, which distances leave out: 0 would count a fix's altitude as distance)
		// and no time (0, as a routed point: read again, a timed point faster than trk.error_speed is held back)
		final TrackPoint to = new TrackPoint(new GeoPoint2(point.getLatitude(), point.getLongitude(), -1f), null, target.getUrl(), 0);
		if (provider != null && last != null) {
			// Copied so the background task routes with the provider chosen at tap time, even if
			// it changes before the task runs.
			final ProviderType routing = provider;
			Dispatcher.execute(new Runnable() {
				public void run() {
					addRoute(last, to, routing);
				}
			});
		} else if (endPointsOnly || target.getPointCount() < 2) {
			// Appending also covers tracks with fewer than two points, which have no segment to
			// insert into. The returned point is what the step records and what undo removes.
			steps.addElement(new TrackPoint[] { target.addPoint(to, null, false) });
		} else {
			// A new TrackPoint is built from the tapped one for insertion, and this object is what
			// the step records.
			TrackPoint added = new TrackPoint(to, null, target.getUrl());
			target.insertPointAt(added, cheapestIndex(added));
			steps.addElement(new TrackPoint[] { added });
		}
		// For a routed tap this runs before the route arrives, and addRoute refreshes again once
		// its points are in.
		refresh();
	}

	/** The index where the point adds the least length: before the first, between two, after the last. */
	private int cheapestIndex(TrackPoint p) {
		int n = target.getPointCount();
		int best = 0;
		// Going first costs the distance to the first point, a middle place costs the detour a→p→b
		// minus a→b, and going last costs the distance to the last point. E.g. points at 0 and 10
		// on a line with p at 4: first 4, middle 4 + 6 - 10 = 0, last 6, so index 1.
		double least = p.distanceTo(target.getPoint(0));
		for (int i = 1; i < n; i++) {
			TrackPoint a = target.getPoint(i - 1), b = target.getPoint(i);
			double more = a.distanceTo(p) + p.distanceTo(b) - a.distanceTo(b);
			if (more < least) {
				least = more;
				best = i;
			}
		}
		// The comparisons are strict, so on a tie the earlier place wins.
		if (p.distanceTo(target.getPoint(n - 1)) < least) {
			best = n;
		}
		return best;
	}

	/** The routed way from the last point to the new one (its first point is the last one already there). */
	private void addRoute(TrackPoint last, GeoPoint2 to, ProviderType routing) {
		try {
			// the last point as it is now: an earlier tap's route may have been added meanwhile
			if (target.getPointCount() > 0) {
				last = target.getLastPoint();
			}
			// The routing call runs on the background thread. If it throws, nothing is added, an
			// error is shown, and the map is still refreshed.
			Track route = AppComponents.getInstance().createDescriptor()
					.createTrack(new GeoPoint2[] { last, to }, AppPlatform.instance.getLanguageCode(), routing);
			// The additions and the step are made under this object's lock, the same lock undo
			// takes, so an undo never removes half a route.
			synchronized (this) {
				Vector added = new Vector();
				// Index 0 repeats the start point and is skipped. The other points get no height
				// and time 0, like a tapped point.
				for (int i = 1; i < route.getPointCount(); i++) {
					TrackPoint p = route.getPoint(i);
					added.addElement(target.addPoint(new TrackPoint(new GeoPoint2(p.getLatitude(), p.getLongitude(), -1f), null, target.getUrl(), 0), null, false));
				}
				// These waypoints are not part of the step, so undo leaves them on the track.
				if (turnInfo) {
					for (int i = 0; i < route.getWaypointCount(); i++) {
						target.getWaypoints().append(route.getWaypoint(i));
					}
				}
				// A route with only its start point still records an empty step, which an undo
				// takes back without removing anything.
				TrackPoint[] step = new TrackPoint[added.size()];
				added.copyInto(step);
				steps.addElement(step);
			}
		} catch (Exception e) {
			Log2.showError(AppStrings.CalculateRouteLabel, e);
		}
		refresh();
	}

	/** The map draws the track again, with its points now. */
	private void refresh() {
		NavigationService map = NavBrowser.getCurrentMap(browser);
		// Nothing is redrawn without a current map or once the edit has ended.
		if (map != null && active) {
			map.setTrack(target);
		}
	}

	@Override
	public ProviderType getProvider() {
		return provider;
	}

	@Override
	public void setProvider(ProviderType provider) {
		this.provider = provider;
	}

	@Override
	public boolean isAppendEndPointsOnly() {
		return endPointsOnly;
	}

	@Override
	public void setAppendEndPointsOnly(boolean endPointsOnly) {
		this.endPointsOnly = endPointsOnly;
	}

	@Override
	public boolean isTurnInfo() {
		return turnInfo;
	}

	@Override
	public void setTurnInfo(boolean turnInfo) {
		this.turnInfo = turnInfo;
	}

	@Override
	public void setTrackFile(String url) {
		target.setUrl(url);
	}

	/** Undo: the last tap's points go again; false when there is none. */
	@Override
	public synchronized boolean hasUndoSteps() {
		if (steps.isEmpty()) {
			return false;
		}
		TrackPoint[] step = (TrackPoint[]) steps.lastElement();
		// The last step is removed before its points, so each undo takes back exactly one tap.
		steps.removeElementAt(steps.size() - 1);
		for (int i = 0; i < step.length; i++) {
			target.removePoint(step[i]);
		}
		refresh();
		return true;
	}

	/** Cancel: the drawing ends unsaved and the track is closed. */
	@Override
	public void setEnabled(boolean enabled) {
		if (!enabled && active) {
			// The flag is cleared directly, so the save in setActive is skipped.
			active = false;
			end();
			// The session's track is cleared after the panels are gone.
			SessionManager.getSession().getTrackManager().clearTrack();
		}
	}

	/** Save: the track is written and the drawing ends. */
	@Override
	public void setPaused(boolean paused) {
		// setPaused(false) does nothing.
		if (paused) {
			setActive(false);
		}
	}
}
