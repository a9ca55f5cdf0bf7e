/*
 * Checks that a one-finger drag pans the open test map. drag draws a frame first so the canvas has
 * its size. It then sends a down, ten evenly spaced moves and an up, and runs the looper between
 * moves. The test reads the map target's longitude before and after the drag. It then waits for
 * the colour sampled at the screen's (0, 0) to come near the colour of tile (2, 1).
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.GeoPoint2;

/**
 * Moving around the open map: a finger's drag pans it (another tile comes under the centre).
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapMoveTest {

    /** A finger's drag from (x0, y0) to (x1, y1) of the view, in steps, then the looper runs for a moment. */
    static void drag(View view, int x0, int y0, int x1, int y1) throws InterruptedException {
        // The window is drawn before any touch, so the view has a laid-out width and height and
        // the app has placed what it draws.
        NavBrowserStart.frame(view);
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Ten moves 30 ms apart. The last one lands exactly on (x1, y1) because step / 10 reaches
        // 1: a 150-pixel drag moves 15 pixels a step.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30 * step, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10, 0));
            // a finger's moves come apart in time: the map takes each before the next
            NavBrowserStart.settle(30);
        }
        // The up comes at 330 ms, after the last move at 300 ms, so event times keep increasing
        // through the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 330, MotionEvent.ACTION_UP, x1, y1, 0));
        // The looper runs for a second after the finger lifts, so whatever the gesture started can
        // finish before the caller reads the map.
        NavBrowserStart.settle(1000);
    }

    @Test
    public void aDragPansTheMap() throws Exception {
        NavBrowser app = DestinationTest.startWithTestMap();
        GeoPoint2 before = NavBrowser.getCurrentMap(app).getTarget();

        // the finger moves the map 150 pixels to the left: the tile to the right comes under the centre
        View canvas = NavBrowserStart.canvas(app);
        // Starts 75 pixels right of the centre and ends 75 pixels left of it, on the same row: a
        // purely horizontal 150-pixel drag.
        drag(canvas, canvas.getWidth() / 2 + 75, canvas.getHeight() / 2, canvas.getWidth() / 2 - 75, canvas.getHeight() / 2);
        NavBrowserStart.settle(2000);
        // The target is read again after a further two-second settle, which leaves the app time to
        // move the map.
        GeoPoint2 after = NavBrowser.getCurrentMap(app).getTarget();
        NavBrowserStart.screenshot(app, "map-panned.png");
        // Content dragged to the left brings what lies east under the centre, so the target's
        // longitude must grow.
        assertTrue("east of where it was", after.getLongitude() > before.getLongitude());
        // Polled for up to WAIT, because the new tile may show only after it is loaded and drawn.
        assertTrue("the next tile shows", NavBrowserStart.until(() -> MapOpenTest.near(MapOpenTest.shown(app, 0, 0), MapOpenTest.tileColour(2, 1)), NavBrowserStart.WAIT));
    }
}
