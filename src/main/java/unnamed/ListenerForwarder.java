/*
 * Passes each event to PoiDrawingPane's static handleMessage, together with the pane this
 * forwarder was built for.
 */
package unnamed;

class ListenerForwarder implements Listener3 {
    final PoiDrawingPane owner;

    ListenerForwarder(PoiDrawingPane tpe) {
        this.owner = tpe;
    }

    @Override
    public void onMessage(Event event) {
        PoiDrawingPane.handleMessage(owner, event);
    }
}
