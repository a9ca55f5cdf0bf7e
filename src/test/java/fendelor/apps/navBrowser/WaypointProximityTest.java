/*
 * Stores a waypoint with a Turn Right arrow at the GPS position, then walks past it one position
 * at a time and checks when its info appears over the map. The opening distance comes from
 * PropertyStore, not from a fixed number, so the checks follow that setting. Distances to the
 * waypoint are computed in advance with Location.distanceBetween, and the index of the nearest
 * point splits the walk into an approach and a departure.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.PropertyStore;

/**
 * A waypoint with a navigation arrow opens its info (arrow, name, distance) over the map when
 * the GPS fixes come within the wp.nav.distance_m setting, approaching, and closes it once passed.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaypointProximityTest {

    @Test
    public void aNavigationWaypointOpensWhenTheFixesComeNearAndClosesWhenPassed() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        WaypointAddTest.connectGps(app, 47.3769, 8.5417);
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.AddWaypointLabel);
        NavBrowserStart.find(WaypointAddTest.form(), EditText.class, null).setText("Junction");
        // The navigation info button, then its arrow choice (None), then Turn Right from the rows,
        // gives the waypoint its navigation arrow.
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, "> " + AppStrings.NavigationInfoLabel).performClick();
        NavBrowserStart.settle(500);
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.NoneOptionLabel).performClick();
        NavBrowserStart.settle(500);
        NavBrowserStart.tapRow(AppStrings.TurnRightLabel);
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.OkLabel).performClick();
        assertTrue(NavBrowserStart.until(() -> WaypointAddTest.stored("Junction").size() == 1, NavBrowserStart.WAIT));
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.BackLabel).performClick();
        NavBrowserStart.settle(1000);
        // The stored coordinates are used rather than the typed ones, because the form rounds
        // them.
        String[] junction = WaypointAddTest.stored("Junction").get(0);
        double latitude = Double.parseDouble(junction[0]);
        double longitude = Double.parseDouble(junction[1]);
        int opensWithin = PropertyStore.getInstance().getInt("wp.nav.distance_m");

        // from 500 m south-west past the waypoint to 400 m beyond it, 25 m a fix
        double[][] walk = NavBrowserStart.walk(latitude - 0.0032, longitude - 0.0048, 400, 37, 25);
        float[] metres = new float[walk.length];
        int nearest = 0;
        for (int i = 0; i < walk.length; i++) {
            float[] distance = new float[1];
            Location.distanceBetween(walk[i][0], walk[i][1], latitude, longitude, distance);
            metres[i] = distance[0];
            // The strict < keeps the first of equal minimum distances as the nearest index.
            nearest = metres[i] < metres[nearest] ? i : nearest;
        }
        boolean opened = false;
        boolean closed = false;
        for (int i = 0; i < walk.length; i++) {
            NavBrowserStart.giveFixes(walk[i]);
            TextView info = NavBrowserStart.find(app.getWindow().getDecorView(), TextView.class, "Junction");
            // Beyond the setting while approaching, the info must not be shown.
            if (metres[i] > opensWithin && i < nearest) {
                assertNull("closed while " + metres[i] + " m away", info);
            } else if (metres[i] < opensWithin * 0.6 && i <= nearest) {
                assertNotNull("open " + metres[i] + " m before it", info);
                if (!opened) {
                    NavBrowserStart.screenshot(app, "waypoint-near.png");
                }
                opened = true;
            } else if (metres[i] > opensWithin && i > nearest) {
                // Overwritten at every step past the waypoint and beyond the setting, so it
                // records the state at the last such step.
                closed = info == null;
            }
        }
        assertTrue(opened);
        assertTrue("closed again once passed", closed);
        // After the last position the info must still be gone.
        assertFalse(NavBrowserStart.find(app.getWindow().getDecorView(), TextView.class, "Junction") != null);
    }
}
