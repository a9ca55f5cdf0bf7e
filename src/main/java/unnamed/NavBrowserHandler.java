package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class NavBrowserHandler extends TaskController {

    final NavBrowser browser;

    public NavBrowserHandler(NavBrowser navBrowser) {
        this.browser = navBrowser;
    }

    @Override
    public void onShow() {
        // Refresh only when online; the current screen is shown either way.
        if (SendRequest.isOnline()) {
            NavBrowser.getMapController(browser).refresh();
        }
        AppController.getDisplay().setCurrent(NavBrowser.getMapController(browser).getCurrentScreen());
    }

    @Override
    public boolean onNavigate(MapDescriptor d, SendRequest r) {
        GeoPoint2 location = r.getPoint();
        if (location != null) {
            // The point is replaced by the Poi's location before moving, so the map centres on
            // that location.
            Poi poi = new Poi(r.getName(), Registry.getInstance().settings.getCurrentProfile(), location);
            location = poi.getLocation().getNode();
            UiManager.getInstance().postTo(poi, null);
        }
        boolean centered = false;
        if (d == NavBrowser.getCurrentMap(browser).getDescriptor()) {
            // location may still be null here when the request carries no point.
            NavBrowser.getCurrentMap(browser).moveTo(ViewState.HIDDEN, location);
        } else {
            centered = NavBrowser.loadMap(NavBrowser.instance, d, CameraState.forTile(location), MapType.MAP_TYPE_2D);
        }
        return centered;
    }

    @Override
    public MapDescriptor getCurrentView() {
        return NavBrowser.getCurrentMap(browser).getDescriptor();
    }
}
