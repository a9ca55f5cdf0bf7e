/*
 * Callback that removes the request point from the point list of the owning track's model.
 */
package unnamed;

class ActionBinding implements Callback4 {
    private Track owner;
    private TrackPoint request;

    public ActionBinding(Track owner, TrackPoint request) {
        this.owner = owner;
        this.request = request;
    }

    public void call() {
        owner.model.points.removePoint(request);
    }
}
