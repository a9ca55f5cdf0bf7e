/*
 * Drives track drawing through its UI. startDrawing enters the mode and makes sure the options
 * panel with Save is showing, tapMap adds one point by tapping the map canvas, press taps a panel
 * button and lets the main looper run, and saved reads back the written file. The test chains
 * these: two taps, an undo, another tap, a routed tap, Save, reopening the file, and a second
 * drawing that is cancelled. TrackDrawOfflineTest reuses the static helpers, so their waits and
 * assertions are shared.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppStrings;
import unnamed.SplitterView;
import unnamed.Track;
import unnamed.TrackPoint;

/**
 * TRACK, Draw/edit track on the open map: its options panel shows beside the map, taps on the map add
 * points, "<" takes the last back, Save writes the drawn track into the tracks folder; a second drawing, Cancel drops it.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackDrawTest {

    /** Draw/edit track from the TRACK panel, then the split arrow opens its options panel; the new track drawn. */
    static Track startDrawing(NavBrowser app) throws Exception {
        // Remembered so that the wait only ends on a newly created track, not on one that was
        // already current.
        Track before = app.getCurrentTrack();
        NavBrowserStart.tapPanel(app, 3, AppStrings.DrawEditTrackLabel);
        assertTrue("a track is drawn", NavBrowserStart.until(() -> app.getCurrentTrack() != null && app.getCurrentTrack() != before, 10000));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NavBrowserStart.settle(500);
        // The Save button exists only while the options panel is shown; if it is missing, the
        // panel is opened through the splitter.
        if (NavBrowserStart.find(app.getWindow().getDecorView(), Button.class, AppStrings.SaveLabel) == null) {
            ViewGroup split = NavBrowserStart.find(app.getWindow().getDecorView(), SplitterView.class, null);
            // Searching from the end clicks the visible child with the highest index, and the loop
            // stops after that one click.
            for (int i = split.getChildCount() - 1; i >= 0; i--) {
                if (split.getChildAt(i).getVisibility() == View.VISIBLE) {
                    split.getChildAt(i).performClick();
                    break;
                }
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            NavBrowserStart.settle(500);
        }
        assertNotNull("its options panel", NavBrowserStart.find(app.getWindow().getDecorView(), Button.class, AppStrings.SaveLabel));
        return app.getCurrentTrack();
    }

    /** A tap at (dx, dy) from the map's middle; once more when the map took the first as the end of a gesture. */
    static void tapMap(NavBrowser app, Track track, int dx, int dy) throws Exception {
        int before = track.getPointCount();
        View canvas = NavBrowserStart.canvas(app);
        // The condition runs before each tap. For i = 0 it waits up to 1 s before any tap, which
        // is normally false, then taps. For i = 1 it waits up to 30 s for that tap's point and
        // taps again only if none came. After a second tap the loop ends without waiting, and the
        // assertion below decides.
        for (int i = 0; i < 2 && !NavBrowserStart.until(() -> track.getPointCount() > before, i == 0 ? 1000 : 30000); i++) {
            NavBrowserStart.tap(canvas, canvas.getWidth() / 2 + dx, canvas.getHeight() / 2 + dy);
        }
        assertTrue("the tap added to the track", track.getPointCount() > before);
    }

    /** The only .trk file of the tracks folder whose name starts so, and its text. */
    static String saved(String start) throws Exception {
        File[] saved = TrackRecordTest.tracksFolder().listFiles((dir, name) -> name.startsWith(start) && name.endsWith(".trk"));
        // Exactly one match is required, so a leftover file with the same name start fails the
        // test.
        assertEquals("one track in the tracks folder", 1, saved.length);
        // ISO-8859-1 maps each byte to one char, so the text compares directly with the expected
        // ASCII fragments.
        return new String(Files.readAllBytes(saved[0].toPath()), "ISO-8859-1");
    }

    /** A tap on the panel's button; the device's clock moves on (the function bar's changes are posted 60 ms ahead). */
    static void press(NavBrowser app, String label) throws Exception {
        NavBrowserStart.find(app.getWindow().getDecorView(), Button.class, label).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NavBrowserStart.settle(1000);
    }

    @Test
    public void tapsDrawATrackThatIsSaved() throws Exception {
        NavBrowser app = DestinationTest.startWithTestMap();
        Track track = startDrawing(app);
        // The file name without its folder and ".trk"; for example ".../abc.trk" gives "abc",
        // which saved() then uses as the name start to look for.
        String name = track.getUrl().substring(track.getUrl().lastIndexOf('/') + 1).replace(".trk", "");
        tapMap(app, track, -20, -20);
        tapMap(app, track, 20, 0);
        assertEquals("a point a tap", 2, track.getPointCount());
        TrackPoint first = track.getPoint(0);
        TrackPoint second = track.getPoint(1);
        // The taps are 40 px apart horizontally and 20 px vertically, and their points must be
        // more than 100 apart in distanceTo's units.
        assertTrue("two places", first.distanceTo(second) > 100);
        // undo: the last point goes
        press(app, AppStrings.LessThanLabel);
        assertEquals(1, track.getPointCount());
        tapMap(app, track, 20, 20);
        assertEquals(2, track.getPointCount());
        // Index 1 now holds the point that replaced the undone one.
        TrackPoint third = track.getPoint(1);

        // with routing (hiking): the next point is reached along the routing server's ways
        NavBrowserStart.find(app.getWindow().getDecorView(), android.widget.CheckBox.class, AppStrings.WithRoutingLabel).performClick();
        // The turn info box is ticked too, so the route's turns are kept; the saved file is
        // checked for them below.
        NavBrowserStart.find(app.getWindow().getDecorView(), android.widget.CheckBox.class, AppStrings.RoutingTurnInfoLabel).performClick();
        NavBrowserStart.settle(500);
        tapMap(app, track, -20, -20);
        // Two drawn points plus the routed ones: more than 3 means the route added at least two
        // points.
        assertTrue("the route's points", NavBrowserStart.until(() -> track.getPointCount() > 3, 30000));
        boolean onAWay = false;
        for (int i = 2; i < track.getPointCount() - 1; i++) {
            TrackPoint p = track.getPoint(i);
            // A point counts as on a way when its latitude and its longitude times 100 are
            // integers within 1e-6 and divisible by 4. For example 47.16 gives 4716, and 4716 % 4
            // == 0. Indexes 0 and 1 and the last point are skipped, so only the route's inner
            // points are tested.
            onAWay |= Math.abs(Math.round(p.getLatitude() * 100) - p.getLatitude() * 100) < 1e-6 && Math.round(p.getLatitude() * 100) % 4 == 0
                    && Math.abs(Math.round(p.getLongitude() * 100) - p.getLongitude() * 100) < 1e-6 && Math.round(p.getLongitude() * 100) % 4 == 0;
        }
        assertTrue("it goes over the network's crossings", onAWay);
        TrackPoint end = track.getLastPoint();
        NavBrowserStart.screenshot(app, "track-draw.png");

        // Saving also closes the options panel, which is asserted below.
        press(app, AppStrings.SaveLabel);
        String text = saved(name);
        // turn info: the route turns left at C3 (47.16,11.56) and right at C2 (47.16,11.52), kept in the file with unknown
        // height (-1), so that a fix's altitude doesn't count as distance and they are prompted (as NavPointInsertTest's turn)
        assertTrue(text, text.contains("(47.16,11.56,-1.0,") && text.contains(";;;0;;#left\r\n")
                && text.contains("(47.16,11.52,-1.0,") && text.contains(";;;0;;#right\r\n"));
        // Each kept point must appear as "(lat,lon," using Java's double-to-string form of its
        // coordinates.
        for (TrackPoint p : new TrackPoint[] {first, third, end}) {
            assertTrue(text, text.contains("(" + p.getLatitude() + "," + p.getLongitude() + ","));
        }
        // The point removed with "<" must not be written.
        assertTrue("the undone point is not in it", !text.contains("(" + second.getLatitude() + "," + second.getLongitude() + ","));
        assertTrue("the panel went", NavBrowserStart.find(app.getWindow().getDecorView(), Button.class, AppStrings.SaveLabel) == null);

        // opened again from its file: every drawn point (a drawn point has no time to filter it out) and its length
        TrackOpenTest.close(app);
        Track opened = TrackOpenTest.open(app, new File(track.getUrl()).getName());
        // The counts must match exactly, not just approximately.
        assertEquals("every drawn point", track.getPointCount(), opened.getPointCount());
        assertEquals(end.getLongitude(), opened.getLastPoint().getLongitude(), 1e-9);
        // getTotalDistance of the drawn and the reopened track may differ by at most 1.
        assertEquals("its length", track.distanceTracker.getTotalDistance(), opened.distanceTracker.getTotalDistance(), 1);
        // The first two waypoints' attribute 4 must hold the turn texts, including their '#', in
        // route order.
        assertEquals("its turns", "#left #right", opened.getWaypoint(0).getAttribute(4) + " " + opened.getWaypoint(1).getAttribute(4));
        // a second drawing in the same start (with a track open, Draw/edit stops instead: Close track first);
        // the menu opened over its panel stays open; Cancel drops it
        TrackOpenTest.close(app);
        Track again = startDrawing(app);
        tapMap(app, again, 20, 20);
        NavBrowserStart.openMenuBar(app);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View canvas = NavBrowserStart.canvas(app);
        NavBrowserStart.frame(canvas);
        assertTrue("the menu bar stays open", app.getScreenView().getMenuPane().isReady());
        // A tap 40 px from the left and 10 px above the canvas bottom; the wait below asserts that
        // the menu bar closes after it.
        NavBrowserStart.tap(canvas, 40, canvas.getHeight() - 10);
        assertTrue("the menu bar closed", NavBrowserStart.until(() -> !app.getScreenView().getMenuPane().isReady(), 10000));
        press(app, AppStrings.CancelLabel);
        assertTrue("no track open", app.getCurrentTrack() == null);
        // list() counts every entry in the folder, not only .trk files, so any other leftover file
        // also breaks this count.
        assertEquals("the drawing is not saved: the first track only", 1, TrackRecordTest.tracksFolder().list().length);
    }
}
