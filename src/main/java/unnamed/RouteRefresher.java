/*
 * When run, shows a track on the owner MapGuiLayer. It creates the owner's chart view for the
 * track or points the existing view at it, creates the secondary action only once, and then starts
 * both.
 */
package unnamed;

class RouteRefresher implements Runnable {

    final MapGuiLayer owner;
    final Track track;

    RouteRefresher(MapGuiLayer owner, Track track) {
        this.owner = owner;
        this.track = track;
    }

    @Override
    public void run() {
        if (owner.chartView == null) {
            owner.chartView = new ChartView(track);
        } else {
            owner.chartView.setDataSource(track);
        }
        if (owner.secondaryStack == null)
            owner.secondaryStack = new OpenTrackAction(MapController2.getInstance());
        owner.secondaryStack.start();
        owner.chartView.start();
    }
}
