/*
 * work looks up a distance for a point of interest; onComplete then appends that distance to a
 * menu item's label and puts the item back into the list view.
 */
package unnamed;

import java.io.IOException;

/**
 * Aktualisiert die Beschriftung eines Routenelements mit einer Distanz.
 */
class RouteLabelTask extends ActionTask {
	final PoiListPanel routeMap;
	final Poi point;
	final MenuItem2 item;
	final String label;
	final ActionListView listView;
	double distance = 0.0;

	RouteLabelTask(PoiListPanel tempRouteMap, Poi point, MenuItem2 item, String label, ActionListView listView) {
		super();

		this.routeMap = tempRouteMap;
		this.point = point;
		this.item = item;
		this.label = label;
		this.listView = listView;

	}

	@Override
	public void work() throws IOException {
		distance = ProviderRegistry.getDefault().writeRecord(point.getLocation().getNode(), true);
	}

	@Override
	public void onComplete() {
		if (this.error == null) {
			String text = "";
			// Nothing changes when work failed; a distance of 0 or less leaves just the label,
			// otherwise it is cut to whole meters, so 152.8 gives " | 152m".
			if (this.distance > 0.0) {
				text = " | " + (int)this.distance + "m";
			}
			this.item.description = this.label + text;
			this.listView.setEntry(this.item.getIndex(), this.item);
		}
	}
}
