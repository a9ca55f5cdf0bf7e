/*
 * Checks that a GPS connected on an open map comes back at the next start. It installs a local
 * map, opens it, connects the internal GPS and feeds three fixes, then checks that the map's
 * target follows them. After EXIT, a new activity must reopen "Testmap" and report the GPS active
 * on its own. Then the continuing fixes must reach the map screen.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * The GPS at the next start: the internal GPS connected on an open map shows the host's fixes there; EXIT and
 * a new start reopen the map and connect the GPS again (resumeGps), and the next fixes arrive.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpsResumeTest {

    @Test
    public void connectedGpsResumesAtTheNextStart() throws Exception {
        hosts.HostServer.start();
        // The local map goes into the navbr folder on external storage, where the map list finds
        // it as "Testmap".
        MapOpenTest.installLocalMap(new File(Environment.getExternalStorageDirectory(), "navbr"));
        NavBrowser app = NavBrowserFirstStartTest.startToMapList();
        // Back leaves the map list that startToMapList ends on; openMapList then opens it again.
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        MapOpenTest.openMapList(app);
        NavBrowserStart.tapRow("Testmap");
        assertTrue(NavBrowserStart.until(() -> MapOpenTest.showing(app, "Testmap"), 30000));

        ListView panel = GpsConnectTest.openGpsPanel(app);
        NavBrowserStart.tapRow(AppStrings.ConnectLabel);
        assertTrue("connected", GpsConnectTest.shows(panel, AppStrings.DisconnectLabel));
        // The panel's Back button is pressed directly in the top window.
        NavBrowserStart.find(NavBrowserStart.top(), Button.class, AppStrings.BackLabel).performClick();
        NavBrowserStart.settle(1000);
        double[][] walk = NavBrowserStart.walk(47.15, 11.5, 600, 3, 10);
        NavBrowserStart.giveFixes(walk);
        assertEquals(walk[2][0], app.getScreenView().mainPanel.getSelected().getPoint().getLatitude(), 1e-5);
        // The map centre need only come within 0.001 degrees of the last fix, since it follows the
        // fix rather than matching it.
        assertTrue("the map follows the fixes", NavBrowserStart.until(() -> Math.abs(NavBrowser.getCurrentMap(app).getTarget().getLatitude() - walk[2][0]) < 0.001
                && Math.abs(NavBrowser.getCurrentMap(app).getTarget().getLongitude() - walk[2][1]) < 0.001, NavBrowserStart.WAIT));
        NavBrowserStart.screenshot(app, "gps-on-map.png");

        NavBrowserStart.tapPanel(app, 0, AppStrings.ExitLabel);
        NavBrowserStart.ended(app);
        // No Connect is tapped in the new activity; the connection must come from the saved state
        // alone.
        NavBrowser next = Robolectric.buildActivity(NavBrowser.class, NavBrowserStart.launcherIntent()).setup().get();
        assertTrue("map again", NavBrowserStart.until(() -> MapOpenTest.showing(next, "Testmap"), 30000));
        assertTrue("GPS connected again", NavBrowserStart.until(() -> next.isGpsActive(), 30000));
        // The new walk starts at the last fix and 604 m, so on[1] is the fix expected on screen.
        double[][] on = NavBrowserStart.walk(walk[2][0], walk[2][1], 604, 2, 10);
        NavBrowserStart.giveFixes(on);
        assertEquals(on[1][0], next.getScreenView().mainPanel.getSelected().getPoint().getLatitude(), 1e-5);
    }
}
