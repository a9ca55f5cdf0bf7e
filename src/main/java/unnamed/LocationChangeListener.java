/*
 * Location processor that drops missing or invalid points and posts each valid one to the UI
 * thread in a DispatchTask built from this listener.
 */
package unnamed;

/**
 * Hears the positions of the location source for the waypoint list, so its distances follow the
 * user; each new position is handed to the list on the UI thread.
 */
class LocationChangeListener implements Processor {
    final WaypointsController owner;

    LocationChangeListener(WaypointsController owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public void process(LocationProvider provider, Marker3 marker) {
        // A marker without a point, or with an invalid point, is dropped with no notice, so the
        // list keeps the last good position.
        if (marker != null && marker.getPoint() != null && marker.getPoint().isValid()) {
            AppController.postToUi(new DispatchTask(this, marker.getPoint()));
        }
    }
}
