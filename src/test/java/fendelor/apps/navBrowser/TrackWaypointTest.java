/*
 * Writes a GPX file with one waypoint and a three-point track into the tracks folder, opens it,
 * and waits first for the app's tasks and then for the map screen's load-progress waiter to end.
 * The order matters: that waiter clears the info line when it ends, so a tap made earlier could
 * have its info line wiped. A first tap near the map's middle gets the waypoint painted and the
 * nearest POI written to the info line. A second tap on the same spot lists the POIs there, and
 * the test then waits for the toast that refuses "Quelle"'s deletion.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppStrings;

/**
 * The waypoint of an opened track (a GPX file with a waypoint and a track) is drawn on the
 * map at its point once the map is touched (the POIs are refreshed then, and painted as they come in);
 * tapped, it is listed, and its Delete POI is refused with its message.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackWaypointTest {

    /** A tap on the waypoint, 20 pixels right of and below the map's middle (where the map opens: the track's end). */
    static void tapTheWaypoint(View canvas) throws InterruptedException {
        // The tap lands 20 pixels right of and below the centre, so the canvas must already be
        // laid out with a non-zero size.
        NavBrowserStart.tap(canvas, canvas.getWidth() / 2 + 20, canvas.getHeight() / 2 + 20);
        // Runs the main looper's queued work, including the tap's handlers, for up to one second,
        // then gives other threads half a second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NavBrowserStart.settle(500);
    }

    /**
     * Turns any failure of the prompt read into an AssertionError, so this can be called inside
     * the boolean lambdas passed to until.
     */
    static String infoLine(NavBrowser app) {
        try {
            return SaveMapAreaTest.prompt(app);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the map screen's load-progress waiter (which clears the info line when it ends) is gone. */
    static boolean loadSettled(NavBrowser app) {
        try {
            // Reads MapGuiLayer's private progressThread by reflection. If that field is renamed,
            // this fails with an AssertionError instead of waiting.
            java.lang.reflect.Field waiter = unnamed.MapGuiLayer.class.getDeclaredField("progressThread");
            waiter.setAccessible(true);
            // A null field means the waiter has ended.
            return waiter.get(app.getScreenView()) == null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anOpenTracksWaypointIsDrawnAndRefusesDeletion() throws Exception {
        MapOpenTest.installLocalMap(new File(Environment.getExternalStorageDirectory(), "navbr"));
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File tracks = TrackRecordTest.tracksFolder();
        tracks.mkdirs();
        // Waypoint at 47.2/11.47. The track's last point has elevation 820, which is the "End
        // (820m)" that the info line is expected to show.
        Files.write(new File(tracks, "Quelle.gpx").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"a web site\">"
                + "<wpt lat=\"47.2\" lon=\"11.47\"><name>Quelle</name></wpt><trk><name>Quelle</name><trkseg>\n"
                + "<trkpt lat=\"47.19\" lon=\"11.44\"><ele>780</ele></trkpt>\n"
                + "<trkpt lat=\"47.2\" lon=\"11.45\"><ele>800</ele></trkpt>\n"
                + "<trkpt lat=\"47.21\" lon=\"11.46\"><ele>820</ele></trkpt>\n</trkseg></trk></gpx>\n").getBytes("UTF-8"));
        TrackOpenTest.open(app, "Quelle.gpx");
        // the map's load clears the info line once it has settled (MapGuiLayer's StartupWaiter, 1.5 or 3 s after
        // the load's report): the app's tasks done, then that waiter gone, before a tap writes the nearest POI there
        assertTrue("the app's tasks done", NavBrowserStart.quiet(30000));
        assertTrue("the map's load settled", NavBrowserStart.until(() -> loadSettled(app), 10000));

        View canvas = NavBrowserStart.canvas(app);
        tapTheWaypoint(canvas);
        assertTrue("the track's waypoint drawn", NavBrowserStart.until(() -> NmsShowMapTest.drawnAtItsPoint("Quelle"), 10000));
        NavBrowserStart.screenshot(app, "track-waypoint.png");

        // written after the points are placed (PoiDrawingPane, on the POI queue's thread)
        NavBrowserStart.until(() -> "End (820m)".equals(infoLine(app)), 10000);
        assertEquals("the info line: the POI nearest the middle", "End (820m)", infoLine(app));

        // a tap on the waypoint lists the POIs under it (PoiDrawingPane: the press's hit, the click's commit)
        tapTheWaypoint(canvas);
        // Searches the whole window for a ListView; a null text means any ListView matches.
        ListView list = NavBrowserStart.find(app.getWindow().getDecorView(), ListView.class, null);
        assertNotNull("the POIs tapped", list);
        WaypointEditTest.command(list, "Quelle", AppStrings.DeleteActionLabel);
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        assertTrue("refused", NavBrowserStart.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .endsWith(AppStrings.ErrorWaypointPartOfTrackMessage), 10000));
        NavBrowserStart.screenshot(app, "track-waypoint-refused.png");
    }
}
