/*
 * Covers the internal GPS through Robolectric's LocationManager. It turns on background
 * deactivation, connects from the GPS panel and feeds fixes. It pauses and resumes the activity to
 * see the location listener removed and registered again. It then disconnects and checks that the
 * listener is gone. openGpsPanel and shows are helpers that other GPS tests reuse to open the
 * panel and wait for its Connect/Disconnect entry.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Context;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToneGenerator;
import unnamed.AppStrings;
import unnamed.GeoPoint2;
import unnamed.LocationTracker;
import unnamed.Marker3;

/**
 * The internal GPS: Connect in the GPS panel, the host's fixes reach the map screen; with the GPS
 * settings' "deactivate in the background" the GPS stops while the app is left and starts again on its
 * return; Disconnect stops it.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpsConnectTest {

    /** The GPS button in the main panel: the GPS panel's list of entries. */
    static ListView openGpsPanel(NavBrowser app) throws InterruptedException {
        // Index 0 is the main panel; the GPS panel opens as a dialog, so the wait is for a dialog
        // and the returned list is the first ListView in its decor view.
        NavBrowserStart.tapPanel(app, 0, AppStrings.GpsMenuLabel);
        assertTrue("GPS panel shown", NavBrowserStart.until(() -> NavBrowserStart.dialog() != null, NavBrowserStart.WAIT));
        return NavBrowserStart.find(NavBrowserStart.dialog().getWindow().getDecorView(), ListView.class, null);
    }

    /** Waits until the list shows an entry with that label. */
    static boolean shows(ListView list, String label) throws InterruptedException {
        return NavBrowserStart.until(() -> {
            // Each poll first runs a frame on the list so rows rebuilt after a connect or
            // disconnect are laid out before the search.
            NavBrowserStart.frame(list);
            return NavBrowserStart.find(list, TextView.class, label) != null;
        }, NavBrowserStart.WAIT);
    }

    @Test
    public void internalGpsGivesTheHostsFixesUntilDisconnected() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        NavBrowserStart.tapRow(AppStrings.GpsSettingsLabel);
        // Index 0 turns the setting on, as the stop after the pause below shows.
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field(AppStrings.DisableGpsInBackgroundLabel), Spinner.class, null), 0);
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        ListView panel = openGpsPanel(app);
        assertTrue(shows(panel, AppStrings.ConnectLabel));
        NavBrowserStart.tapRow(AppStrings.ConnectLabel);
        assertTrue("connected", shows(panel, AppStrings.DisconnectLabel));
        assertTrue(NavBrowser.getLocationProvider(app) instanceof LocationTracker);

        double[][] walk = NavBrowserStart.walk(47.3769, 8.5417, 410, 5, 10);
        NavBrowserStart.giveFixes(walk);
        // State 1 is the fix state; the later checks use 3 for stopped.
        assertEquals("fix", 1, NavBrowser.getLocationProvider(app).getState());
        assertFalse("signal found sound", ShadowToneGenerator.getPlayedTones().isEmpty());
        Marker3 shown = app.getScreenView().mainPanel.getSelected();
        assertNotNull("the map screen has the fix", shown);
        GeoPoint2 at = shown.getPoint();
        // walk(..., 5, ...) gives five fixes, so walk[4] is the last one, which the map screen's
        // selected marker must show.
        assertEquals(walk[4][0], at.getLatitude(), 1e-5);
        assertEquals(walk[4][1], at.getLongitude(), 1e-5);
        NavBrowserStart.screenshot(app, "gps-connected.png");
        NavBrowserStart.tapButton(AppStrings.BackLabel);

        // the user leaves the app, then comes back
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Instrumentation calls onPause and onResume directly, as the system would when the user
        // leaves and returns.
        new Instrumentation().callActivityOnPause(app);
        NavBrowserStart.settle(1000);
        assertEquals("stopped in the background", 3, NavBrowser.getLocationProvider(app).getState());
        // Stopping also removes the app's listener from the LocationManager, not just the
        // provider's state.
        assertTrue(Shadows.shadowOf(manager).getLocationUpdateListeners().isEmpty());
        new Instrumentation().callActivityOnResume(app);
        assertTrue("started again", NavBrowserStart.until(() -> !Shadows.shadowOf(manager).getLocationUpdateListeners().isEmpty(), NavBrowserStart.WAIT));
        // The walk continues from the last fix at 414 m with two fixes, so on[1] is the one shown.
        double[][] on = NavBrowserStart.walk(walk[4][0], walk[4][1], 414, 2, 10);
        NavBrowserStart.giveFixes(on);
        assertEquals(on[1][0], app.getScreenView().mainPanel.getSelected().getPoint().getLatitude(), 1e-5);
        // a fix near the zero meridian (Greenwich, longitude -0.05) is taken too
        double[][] greenwich = NavBrowserStart.walk(51.4779, -0.05, 20, 3, 10);
        NavBrowserStart.giveFixes(greenwich);
        // greenwich[2] is the last of its three fixes.
        assertEquals("the fix near Greenwich", greenwich[2][1], app.getScreenView().mainPanel.getSelected().getPoint().getLongitude(), 1e-5);

        panel = openGpsPanel(app);
        NavBrowserStart.tapRow(AppStrings.DisconnectLabel);
        assertTrue("disconnected", shows(panel, AppStrings.ConnectLabel));
        assertEquals(3, NavBrowser.getLocationProvider(app).getState());
        assertTrue("no more updates asked", Shadows.shadowOf(manager).getLocationUpdateListeners().isEmpty());
        // Disconnect also clears the app's connected flag in its application state.
        assertFalse(app.getApplicationState().mGpsConnected);
    }
}
