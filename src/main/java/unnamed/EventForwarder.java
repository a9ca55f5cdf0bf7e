/*
 * Relays each event to the overlay by calling its loadRoute.
 */
package unnamed;

/**
 * Hands the POIs found for the view to the vector map's POI layer.
 */
class EventForwarder implements Listener3 {
    final MapOverlay owner;

    EventForwarder(MapOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onMessage(Event event) {
        owner.loadRoute(event);
    }
}
