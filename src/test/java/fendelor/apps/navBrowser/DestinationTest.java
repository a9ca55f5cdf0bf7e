/*
 * Sets a destination from the menu bar's SAVE panel on the local test map, then deletes it.
 * startWithTestMap prepares a fresh device with the local map and then calls openTestMap.
 * openTestMap starts the app and opens Testmap, waiting until its name shows and the tile at 0,0
 * is drawn. tapDestinationPanel opens the menu bar and waits until item 6 has hit bounds. It taps
 * that item, then taps the named entry inside the item's panel. The test checks the one-point
 * track at the map's centre and that the map stays where it was. It then checks that deleting
 * closes the track and sets the button back to its set label.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ActionDispatcher;
import unnamed.AppStrings;
import unnamed.GeoPoint2;
import unnamed.MapObject;
import unnamed.MenuPane;
import unnamed.Track;
import unnamed.TrackPoint;

/**
 * The menu bar's destination button sets the destination at the map's centre (a one-point
 * track, opened: the map stays on it) and then offers to delete it, which closes it again.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DestinationTest {

    /** The first start with the local test map (MapOpenTest's, near Innsbruck) installed, opened from the map list. */
    static NavBrowser startWithTestMap() throws Exception {
        // The device is prepared before the first start, so that start already finds the local
        // map.
        MapOpenTest.freshDeviceWithLocalMap();
        return openTestMap();
    }

    /** The first start on the device as it is, then Testmap opened from the map list. */
    static NavBrowser openTestMap() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        MapOpenTest.openMapList(app);
        NavBrowserStart.tapRow("Testmap");
        // Both conditions are required, because the map's name could show before any tile has been
        // drawn.
        assertTrue("the test map shows", NavBrowserStart.until(() -> MapOpenTest.showing(app, "Testmap")
                && MapOpenTest.tileShown(MapOpenTest.shown(app, 0, 0)), 30000));
        return app;
    }

    /** The menu bar's SAVE item (id 6, shown once a map is open: its panel holds the destination button), then the entry. */
    static void tapDestinationPanel(NavBrowser app, String label) throws Exception {
        NavBrowserStart.openMenuBar(app);
        MenuPane bar = app.getScreenView().getMenuPane();
        // The item must exist and have hit bounds before tapItem can reach it. A frame is drawn on
        // each round, so the bar is redrawn while the test waits.
        assertTrue("the item shows", NavBrowserStart.until(() -> {
            NavBrowserStart.frame(NavBrowserStart.canvas(app));
            return bar.findItem(6) != null && bar.findItem(6).hitBounds != null;
        }, NavBrowserStart.WAIT));
        NavBrowserStart.tapItem(app, 6);
        // A frame after the tap lets the opened panel place its entries before their positions are
        // read.
        NavBrowserStart.frame(NavBrowserStart.canvas(app));
        // The item's user data is the panel's dispatcher, and the entry is looked up in it by its
        // label.
        MapObject entry = ((ActionDispatcher) bar.findItem(6).getUserData()).findItem(label);
        // Taps the entry where it is drawn: its left and top shifted by its offset, then moved in
        // toward its middle.
        NavBrowserStart.tap(NavBrowserStart.canvas(app), entry.left + entry.offsetX + entry.height / 2, entry.top + entry.offsetY + entry.width / 2);
    }

    @Test
    public void theDestinationIsSetAtTheMapCentreAndDeleted() throws Exception {
        NavBrowser app = startWithTestMap();
        // Taken before the destination is set, so the later checks can show both where the point
        // went and that the map did not move.
        GeoPoint2 centre = NavBrowser.getCurrentMap(app).getTarget();

        tapDestinationPanel(app, AppStrings.SetDestinationLabel);
        assertTrue("a destination is open", NavBrowserStart.until(() -> app.getCurrentTrack() != null, NavBrowserStart.WAIT));
        Track destination = app.getCurrentTrack();
        assertTrue(destination.isSimple());
        TrackPoint point = destination.getWaypoint(0);
        assertEquals(AppStrings.CurrentMapPositionLabel, point.getName());
        // A tolerance of 1e-6 degrees: the point must be the centre itself, not a nearby position.
        assertEquals(centre.getLatitude(), point.getLatitude(), 1e-6);
        assertEquals(centre.getLongitude(), point.getLongitude(), 1e-6);
        NavBrowserStart.settle(1000);
        GeoPoint2 shown = NavBrowser.getCurrentMap(app).getTarget();
        // The looser tolerance of 1e-3 allows the small drift that can come while the view
        // settles.
        assertEquals("the map stays on the destination", centre.getLatitude(), shown.getLatitude(), 1e-3);
        assertEquals("the map stays on the destination", centre.getLongitude(), shown.getLongitude(), 1e-3);
        assertTrue("the map still shows its tiles", MapOpenTest.tileShown(MapOpenTest.shown(app, 0, 0)));
        NavBrowserStart.screenshot(app, "destination.png");

        tapDestinationPanel(app, AppStrings.DeleteDestinationLabel);
        assertTrue("deleted", NavBrowserStart.until(() -> app.getCurrentTrack() == null, NavBrowserStart.WAIT));
        // Once the destination is deleted, the shared destination button offers setting a
        // destination again.
        assertEquals(AppStrings.SetDestinationLabel, NavBrowser.destinationButton.getLabel());
    }
}
