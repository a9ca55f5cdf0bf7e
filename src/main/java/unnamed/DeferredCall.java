/*
 * Captures two tracks and two flags, and when call runs, passes them unchanged to
 * RouteItem.copyItems, so the copy waits until then.
 */
package unnamed;

// Delegate class implementing Callback4
class DeferredCall implements Callback4 {
    private Track n;
    private Track n2;
    private boolean b;
    private boolean b2;
    
    public DeferredCall(Track n, Track n2, boolean b, boolean b2) {
        this.n = n;
        this.n2 = n2;
        this.b = b;
        this.b2 = b2;
    }
    
    @Override
    public void call() {
        RouteItem.copyItems(n, n2, b, b2);
    }
}
