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
 * C2 / E3: the waypoint of an opened track (a GPX file with a waypoint and a track) is drawn on the
 * map at its point once the map is touched (the POIs are refreshed then); tapped, it is listed, and
 * its Delete POI is refused with its message.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackWaypointTest {

    /** A tap on the waypoint, 20 pixels right of and below the map's middle (where the map opens: the track's end). */
    static void tapTheWaypoint(View canvas) throws InterruptedException {
        NavBrowserStart.tap(canvas, canvas.getWidth() / 2 + 20, canvas.getHeight() / 2 + 20);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NavBrowserStart.settle(500);
    }

    @Test
    public void anOpenTracksWaypointIsDrawnAndRefusesDeletion() throws Exception {
        MapOpenTest.installLocalMap(new File(Environment.getExternalStorageDirectory(), "navbr"));
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File tracks = TrackRecordTest.tracksFolder();
        tracks.mkdirs();
        Files.write(new File(tracks, "Quelle.gpx").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"a web site\">"
                + "<wpt lat=\"47.2\" lon=\"11.47\"><name>Quelle</name></wpt><trk><name>Quelle</name><trkseg>\n"
                + "<trkpt lat=\"47.19\" lon=\"11.44\"><ele>780</ele></trkpt>\n"
                + "<trkpt lat=\"47.2\" lon=\"11.45\"><ele>800</ele></trkpt>\n"
                + "<trkpt lat=\"47.21\" lon=\"11.46\"><ele>820</ele></trkpt>\n</trkseg></trk></gpx>\n").getBytes("UTF-8"));
        TrackOpenTest.open(app, "Quelle.gpx");

        View canvas = NavBrowserStart.canvas(app);
        tapTheWaypoint(canvas);
        assertTrue("the track's waypoint drawn", NavBrowserStart.until(() -> NmsShowMapTest.drawnAtItsPoint("Quelle"), 10000));
        NavBrowserStart.screenshot(app, "track-waypoint.png");

        assertEquals("the info line: the POI nearest the middle", "End (820m)", SaveMapAreaTest.prompt(app));

        // the map repaints at a touch (a tap beside the track), drawing the POIs that came in;
        // a tap on the waypoint then lists the POIs under it (PoiDrawingPane: the press's hit, the click's commit)
        NavBrowserStart.tap(canvas, canvas.getWidth() / 8, canvas.getHeight() / 2);
        tapTheWaypoint(canvas);
        ListView list = NavBrowserStart.find(app.getWindow().getDecorView(), ListView.class, null);
        assertNotNull("the POIs tapped", list);
        WaypointEditTest.command(list, "Quelle", AppStrings.DeleteActionLabel);
        assertTrue("refused", NavBrowserStart.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .endsWith(AppStrings.ErrorWaypointPartOfTrackMessage), 10000));
        NavBrowserStart.screenshot(app, "track-waypoint-refused.png");
    }
}
