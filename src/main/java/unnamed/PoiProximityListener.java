/*
 * Keeps track of which POI source is currently nearest as locations arrive. onMessage supplies the
 * latest POI list, and each valid location is checked against it. Changes to the selection are
 * posted to the UI as separate tasks that update, drop or announce the selected ScaleBar. Failures
 * during the check are logged and swallowed.
 */
package unnamed;

import java.util.Iterator;

public class PoiProximityListener implements Processor, Listener3 {
	ScaleBar selected;
	private ObjectArrayList pois;

	
	@Override
	public void onMessage(Event event) {
		pois = event.getItems();
	}

	@Override
	public void process(LocationProvider locationProvider, final Marker3 e) {
		if (e != null) {
			GeoPoint2 point = e.getPoint();
			if (!point.isValid())
				return;
			checkNearestPoi(point, pois);
		}
	}

	@Override
	public int getCount() {
		return 5;
	}

	private void checkNearestPoi(GeoPoint2 point, ObjectArrayList pois) {
		ObjectArrayList items = pois;
		if (items != null) {
			try {
				boolean fix = false;
				double min = Double.MAX_VALUE;
				RouteSource n = null;
				RouteSource poi = (selected != null)?
						selected.getMap() : null;
				for (Iterator iter = items.iterator(); iter.hasNext();) {
					Poi temp = (Poi) iter.next();
					RouteSource osm = temp.getOsmData();
					if (osm == null) {
						continue;
					}
					PointState state = osm.resolveRequest(point);
					// An enabled state with a smaller getLatitude() becomes the candidate, and the
					// selection check below is skipped for it.
					if (state != null && state.isEnabled() && state.getLatitude() < min) {
						min = state.getLatitude();
						n = osm;
						continue;
					}
					// When the current selection's source is not a better candidate, its isValid
					// decides whether it may be kept.
					if (osm.equals(poi)) {
						// poi status
						fix = state.isValid();
						if (n == null)
							min = state.getLatitude();
					}
				}
				// With no enabled candidate, the existing selection stays if its state is still
				// valid.
				if (n == null && fix)
					n = poi;
				if (selected != null) {
					boolean set = n != null && n.equals(selected.getMap());
					ScaleBar s = selected;
					// Same source as before: only its distance is refreshed, and no sound plays.
					if (set) {
						AppController.postToUi(new DistanceUpdate(this, s, min));
						return;
					}
					else {
						AppController.postToUi(new RunnableTask2(this, s));						
						selected = null;
					}
				}
				// A newly chosen source plays its turn sound (the prompt) as it becomes the
				// selection.
				if (n != null) {
					if (n.getSettings().getSound() != null)
						n.getSettings().getSound().play();
					selected = new ScaleBar(n);
					ScaleBar b = selected;
					AppController.postToUi(new PostCallbackTask(this, b, min));
				}
			}
			catch (Exception e) {
				Log2.writeError("checkNavPois " + e.getMessage(), e);
			}
		}
	}

}
