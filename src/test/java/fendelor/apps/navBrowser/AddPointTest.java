/*
 * Robolectric UI test that drives the place-search panel to the coordinate form and types a
 * latitude and a longitude in decimal degrees. After confirming, it checks that the current map is
 * centred on the point and then takes a screenshot.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * The place search's start: the search panel's satellite button with no name opens Add point, the form
 * for a coordinate; a coordinate typed (DD.dddd), OK takes the map to it.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddPointTest {

    @Test
    public void aTypedPointIsShownOnTheMap() throws Exception {
        NavBrowser app = DestinationTest.startWithTestMap();
        NavBrowserStart.tapPanel(app, 1, AppStrings.LocationSearchLabel);
        NavBrowserStart.tapButton(AppStrings.SatelliteLabel);
        // The form counts as open once the dialog's text starts with the Add point label.
        assertTrue("coordinate form", NavBrowserStart.waitFor(() -> NavBrowserStart.dialogText().startsWith(AppStrings.AddPointLabel)));
        // Index 2 of the Format list is the decimal-degrees format that the typed values use.
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field("Format"), Spinner.class, null), 2);
        NavBrowserStart.type(NavBrowserStart.find(CoordinateFormatsTest.field(WaypointAddTest.form(), AppStrings.LatitudeNorthLabel), EditText.class, null), "47.135");
        NavBrowserStart.type(NavBrowserStart.find(CoordinateFormatsTest.field(WaypointAddTest.form(), AppStrings.LongitudeEastLabel), EditText.class, null), "11.575");
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.OkLabel).performClick();
        // The centring is polled up to NavBrowserStart.WAIT rather than checked once.
        assertTrue("the map goes to the point", NavBrowserStart.until(() -> PlaceSearchTest.centredOn(app, 47.135, 11.575), NavBrowserStart.WAIT));
        NavBrowserStart.screenshot(app, "add-point.png");
    }
}
