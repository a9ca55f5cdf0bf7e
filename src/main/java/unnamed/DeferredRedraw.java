/*
 * Runnable that reloads the manager's global points of interest around the target with the
 * manager's current categories, then asks the manager for POIs at the stored zoom, with results
 * going to the listener.
 */
package unnamed;

class DeferredRedraw implements Runnable {
    final UiManager manager;
    final boolean keepAlive;
    final GeoPoint2 target;
    final double zoom;
    final Listener3 listener;

    DeferredRedraw(UiManager manager, boolean keepAlive, GeoPoint2 target, double zoom,
            Listener3 listener) {
        this.manager = manager;
        this.keepAlive = keepAlive;
        this.target = target;
        this.zoom = zoom;
        this.listener = listener;
    }

    @Override
    public void run() {
        // If the load throws, getPois2 is skipped; any exception ends the run quietly with nothing
        // logged.
        try {
            manager.globalPois.load(keepAlive, this.target, manager.getCategories(), null);
            this.manager.getPois2(this.zoom, this.listener, false);
        } catch(Exception e) {
            return;
        }
    }
}
