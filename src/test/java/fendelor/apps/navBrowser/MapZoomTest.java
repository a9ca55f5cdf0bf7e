/*
 * Exercises zoom on a device that reports multitouch. The local test map is first given a second,
 * coarser level: a descriptor is written and an entry appended to the atlas. Taps on the scale
 * bar's left and right eighths and a two-finger pinch then zoom the map, and each step is checked
 * through getTotal, getIndex, the bar's label and the bar's true length. The same steps repeat on
 * the net terrain map. The test ends with a tap on the info pane, matched against a toast.
 * scaleBar reads private renderer fields, barOverShown turns them into a ratio, and assertBarTrue
 * waits for that ratio to be 1.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppStrings;
import unnamed.MapGuiLayer;
import unnamed.NavigationService;
import unnamed.OuterRenderer;

/**
 * Zooming the open map on a phone whose screen takes two fingers: the scale bar's magnifiers (+ at
 * its left doubles the map's scale, - at its right halves it again), a pinch (fingers apart: the view
 * snaps to twice the scale), also on a net map, whose level 0 is its most detailed (- takes the coarser
 * level, a pinch apart on level 0 magnifies it), the scale bar telling the metres of the level shown (also on a local map of
 * two levels), and a tap on the info pane (top left) tells the position of the map centre.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapZoomTest {

    /** A field of the map screen's scale bar. */
    static Object scaleBar(NavBrowser app, String name) throws Exception {
        // Two reflective steps: the screen view's mapRenderer field yields the renderer, and the
        // named field is then read from it. A renamed field throws NoSuchFieldException.
        java.lang.reflect.Field bar = MapGuiLayer.class.getDeclaredField("mapRenderer");
        bar.setAccessible(true);
        java.lang.reflect.Field field = OuterRenderer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(bar.get(app.getScreenView()));
    }

    /** The scale bar's metres over its length, as a share of the metres of a screen pixel of the map shown (along a row at the centre). */
    static double barOverShown(NavBrowser app) {
        // Any reflection or parse failure becomes an AssertionError, so the method can run inside
        // a BooleanSupplier lambda, which cannot throw checked exceptions.
        try {
            NavigationService map = NavBrowser.getCurrentMap(app);
            String label = (String) scaleBar(app, "labelText");
            // Only the digits are kept, and a km suffix multiplies by 1000: "6km" gives 6000 and
            // "3km" gives 3000. A label without digits throws NumberFormatException.
            double metres = Integer.parseInt(label.replaceAll("\\D", "")) * (label.endsWith("km") ? 1000 : 1);
            unnamed.GeoPoint2 centre = map.getTarget();
            int[] pixel = map.getMapModel().toPixel(centre);
            // The distance from the centre to the map pixel 100 to its right is divided by 100 and
            // then by getCount2, giving metres per screen pixel. For example, 600 m over 100 map
            // pixels with getCount2 of 2 gives 3 m.
            double shown = centre.distanceTo(map.getMapModel().pixelToPoint(pixel[0] + 100, pixel[1])) / 100 / map.getCount2();
            // The bar's metres per bar pixel over the shown metres per pixel. A 3km label on a
            // 100-pixel bar is 30 m per pixel, and against 30 m shown the ratio is 1.
            return metres / (Integer) scaleBar(app, "barLength") / shown;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void assertBarTrue(NavBrowser app) throws InterruptedException {
        // The ratio must lie within 3% of 1. It is polled because the bar's fields change only
        // once the app draws after a zoom.
        boolean right = NavBrowserStart.until(() -> Math.abs(barOverShown(app) - 1) < 0.03, NavBrowserStart.WAIT);
        // barOverShown is called again so the failure message carries the last ratio seen.
        assertTrue("the bar's metres " + barOverShown(app) + " x those shown", right);
    }

    /** Net maps, Net Terrain from the map list: it shows on its most detailed level, z13, whose tiles are fetched. */
    static NavigationService openNetTerrain(NavBrowser app) throws Exception {
        MapOpenTest.openMapList(app);
        NavBrowserStart.tapRow("Net maps");
        NavBrowserStart.tapRow("Net Terrain");
        // Waits up to 30 s for two things: the map title showing, and the data folder holding
        // net/terrain/13. That folder appears once tiles of level 13 are stored.
        assertTrue(NavBrowserStart.until(() -> MapOpenTest.showing(app, "Net Terrain")
                && new java.io.File(NavBrowserFirstStartTest.dataFolder(), "net/terrain/13").isDirectory(), 30000));
        return NavBrowser.getCurrentMap(app);
    }

    /** A touch of two fingers at (x0, y0) and (x1, y1). */
    static MotionEvent twoFingers(long down, long time, int action, int x0, int y0, int x1, int y1) {
        // Pointer ids 0 and 1 stay fixed across the gesture, so the receiver can match each move
        // to its finger by id.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].pressure = 1;
            at[i].size = 1;
        }
        at[0].x = x0;
        at[0].y = y0;
        at[1].x = x1;
        at[1].y = y1;
        // The arguments after the coordinates are metaState 0, buttonState 0, xPrecision 1,
        // yPrecision 1, deviceId 0, edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, time, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers 80 pixels apart at the view's centre move to 180 apart, then lift. */
    static void pinchApart(View view) throws InterruptedException {
        NavBrowserStart.frame(view);
        int x = view.getWidth() / 2;
        int y = view.getHeight() / 2;
        // Pointer index 1 is shifted into the action's index bits, so ACTION_POINTER_DOWN | second
        // means the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        long time = SystemClock.uptimeMillis();
        // The first finger goes down alone, as a one-pointer event, before the second joins.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x - 40, y, 0));
        view.dispatchTouchEvent(twoFingers(time, time + 10, MotionEvent.ACTION_POINTER_DOWN | second, x - 40, y, x + 40, y));
        for (int step = 1; step <= 10; step++) {
            // Each step moves each finger 5 pixels outward. After ten steps they sit at x - 90 and
            // x + 90: 180 apart instead of 80, a spread of 2.25.
            view.dispatchTouchEvent(twoFingers(time, time + 10 + 30 * step, MotionEvent.ACTION_MOVE, x - 40 - 5 * step, y, x + 40 + 5 * step, y));
            // The 100 ms settle per move gives the app time to take each move before the next.
            NavBrowserStart.settle(100);
        }
        // The second finger lifts at the final positions, and the first finger's ACTION_UP then
        // ends the gesture.
        view.dispatchTouchEvent(twoFingers(time, time + 350, MotionEvent.ACTION_POINTER_UP | second, x - 90, y, x + 90, y));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 360, MotionEvent.ACTION_UP, x - 90, y, 0));
        NavBrowserStart.settle(1000);
    }

    @Test
    public void theZoomButtonsAndAPinchZoomTheMapAndTheInfoPaneTellsThePosition() throws Exception {
        // the host's part: a touch screen that takes several fingers
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        // the local test map with a second level, Testmap 2, half as detailed
        java.io.File maps = new java.io.File(MapOpenTest.freshDeviceWithLocalMap(), "maps/Testmap");
        // The descriptor gives a 384 by 384 pixel map in 256-pixel tiles, named Testmap 2. Its
        // reference points span latitude 47.3 to 46.916 and longitude 11.35 to 11.734.
        java.nio.file.Files.write(new java.io.File(maps, "level2map.mf").toPath(), ("MapPath=maps/Testmap\nMapNickName=Testmap 2\nMapTitle=Testmap\n"
                + "MapWidth=384\nMapHeight=384\nMapTileWidth=256\nMapTileHeight=256\nMapTileName=testmap\n"
                + "MapProjection=GEO,0,0.001\nMapRef0=0,0,47.3,11.35,384,0,47.3,11.734,384,384,46.916,11.734\n").getBytes("ISO-8859-1"));
        // APPEND adds Testmap 2 as a further atlas entry at 1:100000, after what the fresh
        // device's atlas already lists.
        java.nio.file.Files.write(new java.io.File(maps, "atlas.mf").toPath(), "mapType1=1:100000\nmapName1=Testmap 2\n".getBytes("ISO-8859-1"),
                java.nio.file.StandardOpenOption.APPEND);
        NavBrowser app = DestinationTest.openTestMap();
        NavigationService map = NavBrowser.getCurrentMap(app);
        View canvas = NavBrowserStart.canvas(app);
        NavBrowserStart.frame(canvas);
        // Before any zoom the total is 1 and the bar reads 6km.
        assertEquals(1, map.getTotal());
        assertEquals("6km", scaleBar(app, "labelText"));

        // the scale bar's + (left) and - (right)
        int left = (Integer) scaleBar(app, "left");
        int width = (Integer) scaleBar(app, "barWidth");
        int y = (Integer) scaleBar(app, "top") + 10;
        NavBrowserStart.tap(canvas, left + width / 8, y);
        // + doubles the scale: the total goes from 1 to 2 and the label halves, 6km to 3km.
        assertTrue("zoomed in", NavBrowserStart.until(() -> map.getTotal() == 2, NavBrowserStart.WAIT));
        NavBrowserStart.frame(canvas);
        assertEquals("3km", scaleBar(app, "labelText"));
        NavBrowserStart.screenshot(app, "map-zoomed.png");
        // - undoes the doubling and brings the total back to 1.
        NavBrowserStart.tap(canvas, left + width * 7 / 8, y);
        assertTrue("zoomed out", NavBrowserStart.until(() -> map.getTotal() == 1, NavBrowserStart.WAIT));
        assertBarTrue(app);

        // two fingers apart: the view snaps to twice the map's scale
        pinchApart(canvas);
        // The pinch ends at the same total of 2 and the same 3km label as +.
        assertTrue("pinched", NavBrowserStart.until(() -> map.getTotal() == 2, NavBrowserStart.WAIT));
        NavBrowserStart.frame(canvas);
        assertEquals("3km", scaleBar(app, "labelText"));
        assertBarTrue(app);
        assertTrue("the map shows its tiles", MapOpenTest.tileShown(MapOpenTest.shown(app, 0, 0)));
        // - twice: the map's scale, then Testmap 2; + Testmap 1 again: the bar tells the metres of the level shown
        NavBrowserStart.tap(canvas, left + width * 7 / 8, y);
        assertTrue(NavBrowserStart.until(() -> map.getTotal() == 1, NavBrowserStart.WAIT));
        NavBrowserStart.tap(canvas, left + width * 7 / 8, y);
        assertTrue("Testmap 2", NavBrowserStart.until(() -> map.getIndex() == 1, NavBrowserStart.WAIT));
        assertBarTrue(app);
        // + on Testmap 2 goes back to Testmap 1 (index 0) rather than doubling the scale.
        NavBrowserStart.tap(canvas, left + width / 8, y);
        assertTrue("Testmap 1", NavBrowserStart.until(() -> map.getIndex() == 0, NavBrowserStart.WAIT));
        assertBarTrue(app);

        // a net map of three levels opens on the most detailed (z13): - takes the coarser z12, + the z13 again, and a
        // pinch apart magnifies z13 (it went to a coarser level)
        java.io.File data = NavBrowserFirstStartTest.dataFolder();
        NavigationService net = openNetTerrain(app);
        assertBarTrue(app);
        // On the net map index 1 is the coarser z12. The z12 tile folder must appear, showing its
        // tiles were stored.
        NavBrowserStart.tap(canvas, left + width * 7 / 8, y);
        assertTrue("zoomed out to z12", NavBrowserStart.until(() -> net.getIndex() == 1 && new java.io.File(data, "net/terrain/12").isDirectory(), NavBrowserStart.WAIT));
        assertBarTrue(app);
        NavBrowserStart.tap(canvas, left + width / 8, y);
        assertTrue("zoomed in to z13", NavBrowserStart.until(() -> net.getIndex() == 0, NavBrowserStart.WAIT));
        assertBarTrue(app);
        // Index 0 is the most detailed level, so a pinch on it magnifies it: the total becomes 2
        // and the index stays 0.
        pinchApart(canvas);
        assertTrue("pinched on z13", NavBrowserStart.until(() -> net.getTotal() == 2, NavBrowserStart.WAIT));
        assertEquals(0, net.getIndex());
        assertBarTrue(app);

        // a tap on the info pane: the map centre's position (no GPS fix, no elevation data here)
        NavBrowserStart.tap(canvas, 20, 20);
        // The expected text is built after the tap, from the map target at that moment, and must
        // equal the latest toast exactly.
        String position = AppStrings.PositionInfoLabel + "\n" + net.getTarget().toDisplayString();
        assertTrue(position, NavBrowserStart.until(() -> position.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), NavBrowserStart.WAIT));
    }
}
