/*
 * A Runnable that stores four values in final fields and passes them unchanged to owner.getPois2
 * whenever it runs.
 */
package unnamed;

/**
 * Captures the arguments so that the POI lookup runs later on the POI queue with the same values.
 */
class DeferredCall2 implements Runnable {
    final UiManager owner;
    final double zoom;
    final Listener3 callback;
    final boolean flag;

    DeferredCall2(UiManager owner, double zoom, Listener3 callback, boolean flag) {
        this.owner = owner;
        this.zoom = zoom;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void run() {
        owner.getPois2(zoom, callback, flag);
    }
}
