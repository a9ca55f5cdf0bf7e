package fendelor.apps.navBrowser;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * C2 / E3: the waypoint of an opened track (a GPX file with a waypoint and a track) is drawn on the
 * map at its point once the map is touched (the POIs are refreshed then).
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackWaypointTest {

    @Test
    public void anOpenTracksWaypointIsDrawn() throws Exception {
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
        NavBrowserStart.tap(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2);
        assertTrue("the track's waypoint drawn", NavBrowserStart.until(() -> NmsShowMapTest.drawnAtItsPoint("Quelle"), 10000));
        NavBrowserStart.screenshot(app, "track-waypoint.png");
    }
}
