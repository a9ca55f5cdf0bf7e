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
 * C3: TRACK, Draw/edit track on the open map: its options panel shows beside the map, taps on the map add
 * points, "<" takes the last back, Save writes the drawn track into the tracks folder.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackDrawTest {

    /** Draw/edit track from the TRACK panel, then the split arrow opens its options panel; the track drawn. */
    static Track startDrawing(NavBrowser app) throws Exception {
        NavBrowserStart.tapPanel(app, 3, AppStrings.DrawEditTrackLabel);
        assertTrue("a track is drawn", NavBrowserStart.until(() -> app.getCurrentTrack() != null, 10000));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup split = NavBrowserStart.find(app.getWindow().getDecorView(), SplitterView.class, null);
        for (int i = split.getChildCount() - 1; i >= 0; i--) {
            if (split.getChildAt(i).getVisibility() == View.VISIBLE) {
                split.getChildAt(i).performClick();
                break;
            }
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NavBrowserStart.settle(500);
        assertNotNull("its options panel", NavBrowserStart.find(app.getWindow().getDecorView(), Button.class, AppStrings.SaveLabel));
        return app.getCurrentTrack();
    }

    /** A tap at (dx, dy) from the map's middle; once more when the map took the first as the end of a gesture. */
    static void tapMap(NavBrowser app, Track track, int dx, int dy) throws Exception {
        int before = track.getPointCount();
        View canvas = NavBrowserStart.canvas(app);
        for (int i = 0; i < 2 && track.getPointCount() == before; i++) {
            NavBrowserStart.tap(canvas, canvas.getWidth() / 2 + dx, canvas.getHeight() / 2 + dy);
        }
        assertEquals("the tap added a point", before + 1, track.getPointCount());
    }

    static void press(NavBrowser app, String label) throws Exception {
        NavBrowserStart.find(app.getWindow().getDecorView(), Button.class, label).performClick();
        NavBrowserStart.settle(1000);
    }

    @Test
    public void tapsDrawATrackThatIsSaved() throws Exception {
        NavBrowser app = DestinationTest.startWithTestMap();
        Track track = startDrawing(app);
        tapMap(app, track, -20, -20);
        tapMap(app, track, 20, 0);
        TrackPoint first = track.getPoint(0);
        TrackPoint second = track.getPoint(1);
        assertTrue("two places", first.distanceTo(second) > 100);
        // undo: the last point goes
        press(app, AppStrings.LessThanLabel);
        assertEquals(1, track.getPointCount());
        tapMap(app, track, 20, 20);
        TrackPoint third = track.getPoint(1);
        NavBrowserStart.screenshot(app, "track-draw.png");

        press(app, AppStrings.SaveLabel);
        File[] saved = TrackRecordTest.tracksFolder().listFiles((dir, name) -> name.endsWith(".trk"));
        assertEquals("one track in the tracks folder", 1, saved.length);
        String text = new String(Files.readAllBytes(saved[0].toPath()), "ISO-8859-1");
        assertTrue(text, text.contains("(" + first.getLatitude() + "," + first.getLongitude() + ","));
        assertTrue(text, text.contains("(" + third.getLatitude() + "," + third.getLongitude() + ","));
        assertTrue("the undone point is not in it", !text.contains("(" + second.getLatitude() + "," + second.getLongitude() + ","));
        assertTrue("the panel went", NavBrowserStart.find(app.getWindow().getDecorView(), Button.class, AppStrings.SaveLabel) == null);
    }
}
