/*
 * Installs the local map, starts the app and writes a track file whose last line is a waypoint
 * named Almhut with hut.html as its category, plus that page in the touren folder. Opening the
 * track centres the map on the track's end. Dragging the map away and back makes the POIs follow
 * until Almhut is drawn. A tap on the centre then yields the POI list, the Almhut row is clicked,
 * and TourInfoTest.page must find the page's text.
 */
package fendelor.apps.navBrowser;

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

/**
 * Info pages from a POI: a track's waypoint whose category names a page (in the tours' folder), tapped on the
 * map and then in the list of the POIs there, shows that page.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoiInfoTest {

    /** A tap at the middle of the map; the list of the POIs there beside the map (it may take a while on a loaded machine), or null. */
    static ListView tapMiddle(NavBrowser app) throws Exception {
        View canvas = NavBrowserStart.canvas(app);
        NavBrowserStart.tap(canvas, canvas.getWidth() / 2, canvas.getHeight() / 2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The wait's result is ignored. A list still missing after 10 seconds comes back as null,
        // and callers assert on that.
        NavBrowserStart.until(() -> NavBrowserStart.find(app.getWindow().getDecorView(), ListView.class, null) != null, 10000);
        return NavBrowserStart.find(app.getWindow().getDecorView(), ListView.class, null);
    }

    @Test
    public void aWaypointWithAPageShowsItsPage() throws Exception {
        MapOpenTest.installLocalMap(new File(Environment.getExternalStorageDirectory(), "navbr"));
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File tracks = TrackRecordTest.tracksFolder();
        tracks.mkdirs();
        // a track with a waypoint at its end (where the map centres) whose category is the hut's page
        Files.write(new File(tracks, "Hut.trk").toPath(), ("[track]\r\n(47.2600,11.3900)\r\n(47.2700,11.4100)\r\n--start--\r\n"
                + "(47.2600,11.3900,570.0,1700000000)\r\n(47.2650,11.4000,572.0,1700000300)\r\n(47.2700,11.4100,574.0,1700000900)\r\n"
                + "(47.2700,11.4100,574.0,1700000900);Almhut;hut.html;0;\r\n").getBytes("ISO-8859-1"));
        File touren = new File(NavBrowserFirstStartTest.dataFolder(), "touren");
        touren.mkdirs();
        Files.write(new File(touren, "hut.html").toPath(), "<html><body><h1>Almhut</h1><p>Open in summer.</p></body></html>".getBytes("ISO-8859-1"));
        TrackOpenTest.open(app, "Hut.trk");
        // The span checked starts and ends at the same point, so the centre must be exactly the
        // track's end.
        assertTrue("centred on the track's end", NavBrowserStart.until(() -> TrackOpenTest.centredBetween(app, 47.27, 11.41, 47.27, 11.41), NavBrowserStart.WAIT));

        // the map's POIs follow the map's moves: the map dragged away and back; a tap on the waypoint lists the POIs there
        View canvas = NavBrowserStart.canvas(app);
        int w = canvas.getWidth(), h = canvas.getHeight();
        // The drag goes from the right edge to the left along the middle row and then back, which
        // leaves the map where it was.
        MapMoveTest.drag(canvas, w - 20, h / 2, 20, h / 2);
        MapMoveTest.drag(canvas, 20, h / 2, w - 20, h / 2);
        // drawn throws checked exceptions, so it is wrapped to fit the condition lambda.
        assertTrue("drawn", NavBrowserStart.until(() -> {
            try {
                return PoiShowTest.drawn().contains("Almhut");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 30000));
        ListView list = tapMiddle(app);
        assertNotNull("the POIs tapped", list);
        NavBrowserStart.frame(list);
        int row = 0;
        // Only the laid-out children are searched. A row counts when its trimmed text begins with
        // "Almhut " including the space, so a longer name with the same start does not match.
        while (row < list.getChildCount() && !WaypointListTest.texts(list.getChildAt(row)).trim().startsWith("Almhut ")) {
            row++;
        }
        assertTrue(WaypointListTest.rows(list).toString(), row < list.getChildCount());
        // Passing the row's view, position and id makes this act like a user's tap on that row.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        assertNotNull("the page", TourInfoTest.page("Open in summer."));
        NavBrowserStart.screenshot(app, "poi-info.png");
    }
}
