/*
 * Callback that, when called, removes the route items linked to the stored from and to tracks.
 */
package unnamed;

class ChainedAction implements Callback4 {
    private Track from;
    private Track to;

    public ChainedAction( Track from, Track to ){
        this.from = from;
        this.to   = to;
    }

    @Override
    public void call() {
        RouteItem.removeItemsFor( from, to );
    }

}
