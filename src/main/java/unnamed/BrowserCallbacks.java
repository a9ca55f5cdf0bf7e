/*
 * Routes track-manager callbacks to a navigation browser. Saving may first ask the user, through a
 * confirm dialog whose callback receives the name and track, before a TrackLoadTask does the
 * loading in the background. Opening, displaying and refreshing act on the browser given to the
 * constructor, while map loads and the model bounds come from the shared NavBrowser instance.
 */
package unnamed;

import fendelor.apps.navBrowser.NavBrowser;

public class BrowserCallbacks extends TrackManager {

    public BrowserCallbacks(final NavBrowser navBrowser, MenuItemRegistry menuitemregistry, PositionEditor storage) {
        super(menuitemregistry, storage);
        browser = navBrowser;
    }

    @Override
    public void saveTrack(String s, Track track1) {
        // A null track becomes a new Track built from the name, so both the confirm callback and
        // the loader receive a track.
        if (track1 == null) {
            track1 = new Track(true, s);
        }
        // Confirmation is asked only when the browser has a pending track of more than two points;
        // otherwise the load starts at once, without auto-locate.
        if (NavBrowser.getPendingTrack(browser) != null && NavBrowser.getPendingTrack(browser).getPointCount() > 2) {
            NavBrowserCallback2 callback = new NavBrowserCallback2(this, s, track1);
            Dialogs.showConfirm(AppStrings.QuestionTitle, AppStrings.TakeOverTrailDataQuestion, callback);
        } else {
            startLoad(s, track1, false);
        }
    }

    public void startLoad(String task, Track track1, boolean autoLocate) {
        TrackLoadTask loader = new TrackLoadTask(this, AppStrings.ErrorStartTrackFailedMessage, track1, autoLocate);
        loader.start();
    }

    @Override
    public void openTrack(String s) {
        // Nothing happens while the current map is closed; with a null name no track is made, but
        // the browser is still reset and the destination button and menu pane disabled.
        if (NavBrowser.getCurrentMap(browser).isOpen()) {
            if (s != null) {
                NavBrowser.setCurrentTrack(browser, new Track(true, s));
                if (NavBrowser.getCurrentMap(browser) == NavBrowser.getTrackMap(browser)) {
                    browser.getTrackManager().handleEvent(NavBrowser.getCurrentMap(browser).getBounds(), null);
                }
            }
            browser.reset();
            NavBrowser.destinationButton.setEnabled(false);
            browser.getScreenView().getMenuPane().setActive(false);
        }
    }

    @Override
    public void displayTrack(Track track) {
        browser.openTrack(track, true, UpdateCallback.NO_OP);
    }

    @Override
    public void setTrack(Track track) {
        track.setListener(ProviderRegistry.getDefault());
    }

    @Override
    public void refreshView() {
        browser.refresh();
    }

    @Override
    public boolean handleEvent(MapDescriptor map, GeoPoint2 point) {
        return NavBrowser.loadMap(NavBrowser.instance, map, SelectionState.forTile(point), MapType.MAP_TYPE_2D);
    }

    @Override
    public MapDescriptor getModel() {
        return NavBrowser.getCurrentMap(NavBrowser.instance).getBounds();
    }

    final NavBrowser browser;
}
