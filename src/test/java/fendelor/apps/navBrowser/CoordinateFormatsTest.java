/*
 * UI test of the waypoint form's coordinate formats. typeWaypoint opens Add waypoint, names the
 * point, opens the coordinate group if it is closed, picks a format, types the values and
 * confirms, then waits until exactly one stored waypoint has that name. assertAtThePlace checks
 * both the stored row and the current map's target against the fixed latitude and longitude. Forms
 * filled with no values take what the form prefills from the map's target.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.GeoPoint2;

/**
 * The coordinate form ("Navigation to coordinate", the waypoint form RouteStartState) takes a
 * point typed in UTM, the Swiss grid (CH1903) and MGRS; OK stores it and the map goes to it. The
 * same place each time: 47.3769 N, 8.5417 E (Zurich); and a southern place in MGRS (Cape Town).
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoordinateFormatsTest {

    /**
     * The place that every UTM, Swiss grid and MGRS input below must land on, in decimal degrees.
     */
    static final double LATITUDE = 47.3769;
    static final double LONGITUDE = 8.5417;

    /** Add Waypoint with that name, its coordinate in the format (index of the format list) typed into the fields by title. */
    static void typeWaypoint(NavBrowser app, String name, int format, String... titlesAndValues) throws Exception {
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.AddWaypointLabel);
        NavBrowserStart.find(WaypointAddTest.form(), EditText.class, null).setText(name);
        // the coordinate group opens with a tap on its title; it stays open for the next form
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.find(WaypointAddTest.form(), Button.class, "> " + AppStrings.CoordinatesLabel) != null
                || NavBrowserStart.find(WaypointAddTest.form(), Button.class, "< " + AppStrings.CoordinatesLabel) != null, 30000));
        if (NavBrowserStart.find(WaypointAddTest.form(), Button.class, "> " + AppStrings.CoordinatesLabel) != null) {
            NavBrowserStart.find(WaypointAddTest.form(), Button.class, "> " + AppStrings.CoordinatesLabel).performClick();
            NavBrowserStart.settle(500);
        }
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field("Format"), Spinner.class, null), format);
        // Arguments come in title/value pairs: "N", "5247151" types 5247151 into the field titled
        // N.
        for (int i = 0; i < titlesAndValues.length; i += 2) {
            if (titlesAndValues[i].equals("Zone")) {
                // Zone is a spinner, not a text field, so zone 32 picks list index 31.
                NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field("Zone"), Spinner.class, null), Integer.parseInt(titlesAndValues[i + 1]) - 1);
            } else {
                NavBrowserStart.type(NavBrowserStart.find(field(WaypointAddTest.form(), titlesAndValues[i]), EditText.class, null), titlesAndValues[i + 1]);
            }
        }
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.OkLabel).performClick();
        // Exactly one stored row must have the name, so a duplicate store also fails.
        assertTrue(name + " stored", NavBrowserStart.until(() -> WaypointAddTest.stored(name).size() == 1, 30000));
    }

    /** The form field whose title is that text, or that text and the value it reads (a degree field's title shows it). */
    static ViewGroup field(View view, String title) {
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText());
            // A title "N" matches "N" and "N 47" but not "Name"; a match returns the TextView's
            // parent, the row that holds the input.
            return text.equals(title) || text.startsWith(title + " ") ? (ViewGroup) view.getParent() : null;
        }
        // Depth-first search over the children; the first match wins, so earlier fields shadow
        // later ones with the same title.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup found = field(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void assertAtThePlace(NavBrowser app, String name, double tolerance) {
        String[] row = WaypointAddTest.stored(name).get(0);
        // Row index 0 is the latitude and index 1 the longitude, both read back as text from the
        // store.
        assertEquals(name, LATITUDE, Double.parseDouble(row[0]), tolerance);
        assertEquals(name, LONGITUDE, Double.parseDouble(row[1]), tolerance);
        GeoPoint2 target = NavBrowser.getCurrentMap(app).getTarget();
        assertEquals(name + ": the map's target", LATITUDE, target.getLatitude(), tolerance);
        assertEquals(name + ": the map's target", LONGITUDE, target.getLongitude(), tolerance);
    }

    @Test
    public void aPointTypedInUtmSwissGridAndMgrsIsTheSamePlace() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();

        // Format list indexes: 4 UTM, 5 Swiss grid, 6 MGRS.
        typeWaypoint(app, "Utm", 4, "Zone", "32", "N", "5247151", "E", "465403");
        // A tolerance of 1e-4 degrees is about 11 m of latitude, so each grid input must land
        // within metres of the place.
        assertAtThePlace(app, "Utm", 1e-4);

        typeWaypoint(app, "Swiss", 5, "N", "247926", "E", "683304");
        assertAtThePlace(app, "Swiss", 1e-4);

        typeWaypoint(app, "Mgrs", 6, "Coord (MGRS).", "32T MT 65403 47151");
        assertAtThePlace(app, "Mgrs", 1e-4);
        NavBrowserStart.screenshot(app, "coordinate-formats.png");

        // a west point (the map's target once stored) prefilled in the form, switched to DD.dddd: still west
        typeWaypoint(app, "West", 0, AppStrings.LatitudeNorthLabel, "472236", AppStrings.LongitudeEastLabel, "-0083230");
        // No values are typed: the form is prefilled from the map's target, which is the West
        // point just stored, and only the format is switched to index 2.
        typeWaypoint(app, "West decimal", 2);
        // The looser 1e-3 allows for the prefill's whole seconds, while the sign must survive the
        // format switch.
        assertEquals("stored west", -LONGITUDE, Double.parseDouble(WaypointAddTest.stored("West decimal").get(0)[1]), 1e-3);

        // a southern point (Cape Town) typed in MGRS, then prefilled in MGRS from the map's target (through the
        // form's whole seconds, as West): the same place
        typeWaypoint(app, "South", 6, "Coord (MGRS).", "34H BH 61881 43183");
        typeWaypoint(app, "South again", 6);
        for (String name : new String[] {"South", "South again"}) {
            // Both the typed and the prefilled MGRS points must come back with a negative latitude
            // and a positive longitude.
            assertEquals(name, -33.9249, Double.parseDouble(WaypointAddTest.stored(name).get(0)[0]), 1e-3);
            assertEquals(name, 18.4241, Double.parseDouble(WaypointAddTest.stored(name).get(0)[1]), 1e-3);
        }
    }
}
