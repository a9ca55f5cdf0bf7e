/*
 * Searches for places by name in two of Location Search's databases and checks that choosing a
 * result centres the map on it. A local HostServer provides the online POIs and a local test map
 * is installed before the app starts. Two waypoints are stored through WaypointListTest.add, then
 * search fills the panel and the results are read from the dialog's text.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * Location Search's other place databases: the search panel finds the own waypoints (My Waypoints) and the online
 * POIs (Online, hosts.PoiHost) by name; a result chosen centres the map on it.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaypointSearchTest {

    /** The search panel: the database chosen, the name typed, Search; the result list. */
    static void search(NavBrowser app, String database, String name) throws Exception {
        NavBrowserStart.tapPanel(app, 1, AppStrings.LocationSearchLabel);
        // The database is chosen by the radio button labelled with its name, inside the field
        // labelled PlaceDirectoryLabel.
        NavBrowserStart.find(NavBrowserStart.field(AppStrings.PlaceDirectoryLabel), RadioButton.class, database).performClick();
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.field(AppStrings.PlaceNameLabel), EditText.class, null), name);
        // The search is started by the button labelled with AppStrings.SatelliteLabel.
        NavBrowserStart.tapButton(AppStrings.SatelliteLabel);
    }

    @Test
    public void theOwnWaypointsAndTheOnlinePoisAreFoundByName() throws Exception {
        // Started before the app so that the Online search can reach the POI host.
        hosts.HostServer.start();
        MapOpenTest.installLocalMap(new File(Environment.getExternalStorageDirectory(), "navbr"));
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        WaypointAddTest.connectGps(app, 47.2, 11.5);
        WaypointListTest.add(app, "Alpenrose");
        // the device's GPS goes on giving its fix (the app takes a fix older than 20 s for none)
        NavBrowserStart.giveFixes(NavBrowserStart.walk(47.2, 11.5, 410, 3, 10)[2]);
        WaypointListTest.add(app, "Bergsee");
        // Read before searching so that centring is checked against the coordinates the app
        // stored.
        List<String[]> alpenrose = WaypointAddTest.stored("Alpenrose");

        // The lower-case "alp" finds "Alpenrose", so the search ignores case and, as the next
        // assert shows, matches only names that begin with the text.
        search(app, AppStrings.MyWaypointsLabel, "alp");
        NavBrowserStart.row("Alpenrose");
        assertFalse("only the names that begin so", NavBrowserStart.dialogText().contains("Bergsee"));
        NavBrowserStart.screenshot(app, "waypoint-search.png");
        NavBrowserStart.tapRow("Alpenrose");
        // Choosing the result asks which map to open; Testmap is the one installed above.
        NavBrowserStart.tapRow("Testmap");
        double latitude = Double.parseDouble(alpenrose.get(0)[0]);
        double longitude = Double.parseDouble(alpenrose.get(0)[1]);
        assertTrue("centred on Alpenrose", NavBrowserStart.until(() -> NavBrowser.getCurrentMap(app).isOpen()
                && PlaceSearchTest.centredOn(app, latitude, longitude), 30000));

        // the online POIs whose name holds it, from the POI service; Lake Cafe lies on the open map, which centres on it
        search(app, "Online", "lake");
        NavBrowserStart.row("Lake Cafe");
        // The newline makes the check match the whole row Lake Hut rather than a longer name.
        assertTrue(NavBrowserStart.dialogText().contains("Lake Hut\n"));
        assertFalse(NavBrowserStart.dialogText().contains("City Museum"));
        NavBrowserStart.tapRow("Lake Cafe");
        // The map is already open, so choosing the result centres it on the POI's coordinates.
        assertTrue("centred on Lake Cafe", NavBrowserStart.until(() -> PlaceSearchTest.centredOn(app, 47.108, 11.542), 30000));
        NavBrowserStart.screenshot(app, "poi-search-map.png");
    }
}
