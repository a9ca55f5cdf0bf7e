/*
 * Checks that OK in a waypoint's form moves the map's target to that waypoint, both for a point
 * typed in and for one opened from the list's Details. at compares the target with the coordinates
 * and compares the colour at the map's corner with the tile's known colour.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.GeoPoint2;

/**
 * OK in a waypoint's form takes the map to the point: a new point typed in (Add Waypoint), and
 * one of the waypoint list opened by its row's Details (the map shows the tile the points lie in).
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaypointRouteTest {

    /**
     * A tolerance of 1e-4 degrees is about 11 m of latitude; the colour check confirms that the
     * expected tile is drawn as well as the target being set.
     */
    static boolean at(NavBrowser app, double latitude, double longitude, int tileX, int tileY) {
        GeoPoint2 target = NavBrowser.getCurrentMap(app).getTarget();
        return Math.abs(target.getLatitude() - latitude) < 1e-4 && Math.abs(target.getLongitude() - longitude) < 1e-4
                && MapOpenTest.near(MapOpenTest.shown(app, 0, 0), MapOpenTest.tileColour(tileX, tileY));
    }

    @Test
    public void okInAWaypointsFormTakesTheMapToIt() throws Exception {
        NavBrowser app = DestinationTest.startWithTestMap();

        // typed in degrees (DD.dddd): in tile (1, 1) (map pixel 450, 330), then 600 m east of it
        CoordinateFormatsTest.typeWaypoint(app, "Hut", 2, AppStrings.LatitudeNorthLabel, "47.135", AppStrings.LongitudeEastLabel, "11.575");
        assertTrue("the map goes to the hut", NavBrowserStart.until(() -> at(app, 47.135, 11.575, 1, 1), NavBrowserStart.WAIT));
        CoordinateFormatsTest.typeWaypoint(app, "Spring", 2, AppStrings.LatitudeNorthLabel, "47.135", AppStrings.LongitudeEastLabel, "11.583");
        assertTrue("the map goes to the spring", NavBrowserStart.until(() -> at(app, 47.135, 11.583, 1, 1), NavBrowserStart.WAIT));

        // the list's Details opens the hut's form; its OK takes the map back to the hut
        ListView list = WaypointListTest.openList(app);
        WaypointEditTest.command(list, "Hut", AppStrings.DetailsActionLabel);
        NavBrowserStart.find(WaypointAddTest.form(), android.widget.Button.class, AppStrings.OkLabel).performClick();
        // (the list beside the map narrows it: only its target is checked)
        assertTrue("the map goes back to the hut", NavBrowserStart.until(() -> {
            GeoPoint2 target = NavBrowser.getCurrentMap(app).getTarget();
            // Looser at 1e-3 degrees, and the tile colour is not checked, because the list covers
            // part of the map.
            return Math.abs(target.getLatitude() - 47.135) < 1e-3 && Math.abs(target.getLongitude() - 11.575) < 1e-3;
        }, NavBrowserStart.WAIT));
        NavBrowserStart.screenshot(app, "waypoint-route.png");
    }
}
