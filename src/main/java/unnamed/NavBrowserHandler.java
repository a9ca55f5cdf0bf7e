/*
 * Connects the task controller to a NavBrowser. Hiding returns the display to the browser's map
 * controller, and item requests either move the current map or load another one.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class NavBrowserHandler extends TaskController {

    final NavBrowser browser;

    public NavBrowserHandler(NavBrowser navBrowser) {
        this.browser = navBrowser;
    }

    @Override
    public void hide() {
        // The refresh runs only when online; the display switch happens either way.
        if (SendRequest.isOnline()) {
            NavBrowser.getMapController(browser).refresh();
        }
        AppController.getDisplay().setCurrent(NavBrowser.getMapController(browser));
    }

    @Override
    public boolean requestItem(MapDescriptor d, SendRequest r) {
        GeoPoint2 location = r.getPoint();
        if (location != null) {
            // The point is replaced by the Poi's location before moving, so the map centres on
            // that location.
            // A point from a request carries no POI category (0).
            Poi poi = new Poi(r.getName(), 0, location);
            location = poi.getLocation().getNode();
            UiManager.getInstance().postTo(poi, null);
        }
        boolean centered = false;
        // The check is reference identity, so only the current map's own bounds object counts.
        // That branch returns false, the other returns loadMap's result, and location may be null
        // in both.
        if (d == NavBrowser.getCurrentMap(browser).getBounds()) {
            NavBrowser.getCurrentMap(browser).attach(ViewState.HIDDEN, location);
        } else {
            centered = NavBrowser.loadMap(NavBrowser.instance, d, SelectionState.forTile(location), MapType.MAP_TYPE_2D);
        }
        return centered;
    }

    @Override
    public MapDescriptor getCurrentDescriptor() {
        return NavBrowser.getCurrentMap(browser).getBounds();
    }
}
