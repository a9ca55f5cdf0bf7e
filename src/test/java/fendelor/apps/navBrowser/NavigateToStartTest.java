/*
 * Writes a four-point track file, opens it from the browser, and checks where its first point
 * lands on the test map's pixels. It then opens the track's menu through the panel above the map
 * and picks Navigate to the starting point. The last GPS fix and the track's first point must come
 * out as the start and end of a maps URL in an ACTION_VIEW intent. byClass finds views whose
 * classes the test cannot name in code by matching the runtime class name.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.OpenTrackAction;

/**
 * An open track's statistics (the panel above the map) offer its menu; Navigate to the starting
 * point hands the host's maps app the route from the GPS position to the track's first point.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigateToStartTest {

    /** A track file copied onto the phone: four points from 47.15 N 11.50 E to the south-east, on the test map. */
    static void copyTrack(String name) throws Exception {
        // Header lines repeat the first and last points, then --start-- precedes four points with
        // elevations 20 m apart and times 600 s apart; lines end in CRLF and the bytes are
        // ISO-8859-1.
        Files.write(new File(TrackRecordTest.tracksFolder(), name + ".trk").toPath(), ("[track]\r\n(47.1500,11.5000)\r\n(47.1200,11.5600)\r\n--start--\r\n"
                + "(47.1500,11.5000,820.0,1700000000)\r\n(47.1400,11.5200,840.0,1700000600)\r\n"
                + "(47.1300,11.5400,860.0,1700001200)\r\n(47.1200,11.5600,880.0,1700001800)\r\n").getBytes("ISO-8859-1"));
    }

    /** TRACK, Open track, the file's row: the track opens on the map. */
    static void openTrack(NavBrowser app, String file) throws Exception {
        NavBrowserStart.tapPanel(app, 3, AppStrings.OpenTrackLabel);
        NavBrowserStart.tapRow(file);
        assertTrue("the track is open", NavBrowserStart.until(() -> app.getCurrentTrack() != null, 30000));
    }

    /** The first view under view whose class has that name (the app's package-private views). */
    static View byClass(View view, String name) {
        // Compares the exact runtime class name, so a subclass of the named class does not match.
        if (view.getClass().getName().equals(name)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byClass(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        // Null only after every child subtree missed, which lets the caller's loop go on to the
        // next sibling.
        return null;
    }

    @Test
    public void theMapsAppGetsTheRouteToTheTracksStart() throws Exception {
        NavBrowser app = DestinationTest.startWithTestMap();
        copyTrack("Ridge");
        WaypointAddTest.connectGps(app, 47.20, 11.45);
        openTrack(app, "Ridge.trk");
        // its points lie on the map's pixels, where the map screen draws it: the first (47.15 N, 11.50 E) is 300
        // pixels right of and below the map's corner (47.3 N, 11.35 E; 0.0005 degrees a pixel)
        assertEquals(300, app.getCurrentTrack().getPoint(0).gridX);
        assertEquals(300, app.getCurrentTrack().getPoint(0).gridY);
        NavBrowserStart.screenshot(app, "track-open.png");

        // the split arrow at the bottom right opens the panel above the map: the open track's statistics
        NavBrowserStart.openSplitPanel(app);
        View statistics = NavBrowserStart.find(app.getWindow().getDecorView(), OpenTrackAction.class, null);
        assertNotNull("the open track's statistics", statistics);
        // its arrow at the top right: the track's menu
        byClass(statistics, "unnamed.ToggleClickListener").performClick();
        // Gives the menu time to appear before its row is tapped.
        NavBrowserStart.settle(500);
        // the device's GPS goes on giving its fix, a second apart (the app takes a fix older than 20 s for none)
        NavBrowserStart.giveFixes(NavBrowserStart.walk(47.20, 11.45, 410, 3, 10)[2]);
        NavBrowserStart.tapRow(AppStrings.NavigateToStartLabel);

        // Returns the next activity the app started, or null when it started none, hence the null
        // check.
        Intent maps = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("the host's maps app is asked", maps);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // from the last fix (47.200127, 11.450187) to the track's first point, four decimals
        assertEquals("http://maps.google.com/maps?saddr=47.2001,11.4501&daddr=47.15,11.5", String.valueOf(maps.getData()));
    }
}
