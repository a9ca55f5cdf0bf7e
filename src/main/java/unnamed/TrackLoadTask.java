/*
 * A background task that makes the browser load a track and, when the browser has a map
 * controller, puts that track on the map as its overlay item.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

class TrackLoadTask extends BaseTask {
    final BrowserCallbacks owner;
    final Track target;
    /**
     * Passed unchanged to the browser's loadTrack.
     */
    final boolean forceReload;

    TrackLoadTask(BrowserCallbacks owner, String name, Track target, boolean forceReload) {
        super(name);
        this.owner = owner;
        this.target = target;
        this.forceReload = forceReload;
    }

    /**
     * The track is loaded even when null. It is displayed only when a map controller exists and
     * the target is not null.
     */
    public void execute() {
        owner.browser.loadTrack(target, forceReload, null);
        // The map controller is looked up here and again for the call below, so it is fetched
        // twice on each run.
        if (NavBrowser.getMapController(owner.browser) != null &&
                target != null) {
            NavBrowser.getMapController(owner.browser).setOverlayItem(target);
        }
    }
}
