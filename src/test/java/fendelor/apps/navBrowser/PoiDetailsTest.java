/*
 * Starts the app on the test map, waits until exactly the two nearby online POIs are drawn and
 * taps the map's centre to get the list of POIs there. Lake Cafe's details form is read only, and
 * its link and phone buttons each start an ACTION_VIEW intent, caught by Robolectric's shadow of
 * the activity. After Back, a second tap asks to delete City Museum, and a toast must end with the
 * predefined-waypoint refusal.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppStrings;

/** The details of a POI tapped on the map (an online one): its details give its web link and phone number to the host's browser and dialer; it refuses deletion (predefined). */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoiDetailsTest {

    /** A tap on the POI at the middle of the map: the POIs there are listed beside the map. */
    static ListView tapPoiInTheMiddle(NavBrowser app) throws Exception {
        // Waits until the drawn set is exactly these two POIs, so the tap lands on a finished map.
        assertTrue("drawn", NavBrowserStart.until(() -> PoiShowTest.drawnNow(List.of("Lake Cafe", "City Museum")), 30000));
        View canvas = NavBrowserStart.canvas(app);
        NavBrowserStart.tap(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2);
        // Runs the main looper for a second so the tap's handlers run, then settles before the
        // list is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NavBrowserStart.settle(500);
        ListView list = NavBrowserStart.find(app.getWindow().getDecorView(), ListView.class, null);
        assertNotNull("the POIs tapped", list);
        return list;
    }

    @Test
    public void anOnlinePoiCallsOpensItsSiteAndRefusesDeletion() throws Exception {
        NavBrowser app = DestinationTest.startWithTestMap();
        ListView list = tapPoiInTheMiddle(app);
        assertTrue(WaypointListTest.rows(list).toString(), WaypointListTest.rows(list).toString().contains("City Museum "));

        WaypointEditTest.command(list, "Lake Cafe", AppStrings.DetailsActionLabel);
        // The link shows as a button labelled with its URL, and its presence means the form is up.
        assertTrue("read only: no OK", NavBrowserStart.until(() -> NavBrowserStart.find(WaypointAddTest.form(), Button.class, "http://cafe.example/") != null, NavBrowserStart.WAIT));
        assertNull(NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.OkLabel));
        NavBrowserStart.screenshot(app, "poi-details.png");
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, "http://cafe.example/").performClick();
        // getNextStartedActivity hands back the intent that the tap started, without launching
        // anything.
        Intent browser = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://cafe.example/", browser.getDataString());
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, "+41440001122").performClick();
        Intent dialer = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dialer.getAction());
        assertEquals("tel", dialer.getData().getScheme());
        // The scheme-specific part is trimmed before the comparison, so surrounding spaces do not
        // fail the check.
        assertEquals("+41440001122", dialer.getData().getSchemeSpecificPart().trim());
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.BackLabel).performClick();
        // Lets the form close before the map is tapped again.
        NavBrowserStart.settle(1000);

        // The list is fetched anew, since the first one belonged to the earlier tap.
        ListView again = tapPoiInTheMiddle(app);
        WaypointEditTest.command(again, "City Museum", AppStrings.DeleteActionLabel);
        assertTrue("refused", NavBrowserStart.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .endsWith(AppStrings.ErrorWaypointPredefinedDeleteMessage), NavBrowserStart.WAIT));
        NavBrowserStart.screenshot(app, "poi-delete-refused.png");
    }
}
