/*
 * Builds a place database of 18 places named Alm 01 to Alm 18, starts the app and runs a name
 * search for "alm" in it. The first page must reach Alm 16 without showing Alm 17. Paging forward
 * must then show Alm 17 and Alm 18 with a page back and no page forward, so 18 results make
 * exactly two pages.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/** Location Search's result pages: 16 places a page; the page forward shows the next ones, with the page back offered. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceSearchPagesTest {

    @Test
    public void theResultsComeSixteenAPage() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "navbr");
        // Each place takes three slots, name, latitude and longitude, as placeDatabase expects.
        // The %02d names keep the places in name order, and the latitudes step by 0.001 so no two
        // places coincide.
        Object[] places = new Object[18 * 3];
        for (int i = 0; i < 18; i++) {
            places[3 * i] = String.format("Alm %02d", i + 1);
            places[3 * i + 1] = 47.1 + i / 1000.0;
            places[3 * i + 2] = 11.5;
        }
        PlaceSearchTest.placeDatabase(new File(data, "db"), "Almen", places);
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 1, AppStrings.LocationSearchLabel);
        NavBrowserStart.find(NavBrowserStart.field(AppStrings.PlaceDirectoryLabel), RadioButton.class, "Almen").performClick();
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.field(AppStrings.PlaceNameLabel), EditText.class, null), "alm");
        // The Satellite button runs the search on the database ticked above.
        NavBrowserStart.tapButton(AppStrings.SatelliteLabel);

        NavBrowserStart.row("Alm 16");
        // Alm 16 being shown while Alm 17 is not marks the page limit at sixteen.
        assertFalse(NavBrowserStart.dialogText().contains("Alm 17"));
        NavBrowserStart.tapRow(AppStrings.PageForwardLabel);
        NavBrowserStart.row("Alm 18");
        String second = NavBrowserStart.dialogText();
        assertTrue(second, second.contains("Alm 17\n") && second.contains(AppStrings.PageBackLabel) && !second.contains("Alm 16"));
        assertFalse("the last page", second.contains(AppStrings.PageForwardLabel));
    }
}
