/*
 * Track pane of a 2D map layer: a newly chosen track point goes to the layer's current item, and
 * each change of tracking is also passed to the layer's viewport through onSuspend.
 */
package unnamed;

class MapTrackPane extends TrackPane {
    final MapLayer2D owner;

    /**
     * The listener, panel and ids go unchanged to TrackPane; only the layer is kept here.
     */
    MapTrackPane(MapLayer2D layer, TrackSelectionListener listener, MapPanel data, int[] ids) {
        super(listener, data, ids);
        this.owner = layer;
    }

    @Override
    public void onNewTrack() {
        // Applies the newly chosen track value to the owner's current item.
        owner.getCurrentItem().accept(getCurrentPoint());
    }

    @Override
    public void setTracking(boolean tracking) {
        super.setTracking(tracking);
        // Tracking also moves to the current location; the viewport stops following the position.
        if (tracking)
            setCurrentLocation(true);
        owner.viewport.onSuspend(tracking);
    }
}
