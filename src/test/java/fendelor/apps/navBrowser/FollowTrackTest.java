/*
 * Checks how the open track follows GPS fixes. Fixes are fed along the three segments of the Ridge
 * track, and the test checks the found segment index and the remaining distance in the statistics
 * above the map. The off-track sound is counted through the played tones, starting from a baseline
 * taken after setup. The track arrow is checked by pixels near the canvas centre. A second track,
 * Line, is written with a segment through known fixes. Net Terrain is then opened with a track,
 * and the test drives its level through the scale bar and a pinch. Each part relies on the state
 * the part before it left.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToneGenerator;
import unnamed.AppStrings;
import unnamed.GeoPoint2;
import unnamed.MapCanvas;
import unnamed.MapSymbols;
import unnamed.NavigationService;
import unnamed.OpenTrackAction;

/**
 * With the GPS connected and a track open, each fix snaps to the track's nearest segment (the
 * arrow follows it); leaving the track by more than the maximum error distance (100 m) plays the
 * "Lost track" sound, once. The track's statistics above the map show the distance to its end, which
 * each fix brings down. The track navigation arrow shows at the position while it is on the track,
 * and a fix on a segment's line is on that segment.
 * With a track open, the levels of a net map change and the map still pans.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowTrackTest {

    @Test
    public void fixesFollowTheTrackAndLeavingItWarns() throws Exception {
        // Declared before the app starts, ahead of the pinch at the end of the test.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        NavBrowser app = DestinationTest.startWithTestMap();
        NavigateToStartTest.copyTrack("Ridge");
        WaypointAddTest.connectGps(app, 47.1500, 11.5000);
        NavigateToStartTest.openTrack(app, "Ridge.trk");
        // Baseline tone count: every later check counts tones relative to it.
        int tones = ShadowToneGenerator.getPlayedTones().size();
        NavBrowserStart.openSplitPanel(app);
        View statistics = NavBrowserStart.find(app.getWindow().getDecorView(), OpenTrackAction.class, null);

        // along its three segments to the south-east, 0.01 N and 0.02 E each: the nearest segment follows
        for (int segment = 0; segment < 3; segment++) {
            // t takes 0.2, 0.5 and 0.8; the next step, 1.1, ends the loop. For example, segment 1
            // at t 0.5 gives the fix 47.135, 11.53.
            for (double t = 0.2; t < 1; t += 0.3) {
                NavBrowserStart.giveFixes(new double[] {47.15 - (segment + t) * 0.01, 11.50 + (segment + t) * 0.02, 850});
            }
            // The last found index after three fixes on a segment is that segment's number.
            assertEquals("on segment " + segment, segment, app.getCurrentTrack().getLastFoundIndex());
            // the distance to the end, from the segment's start: 5.64 km, three segments of 1.88 km
            double toEnd = 5.64 - 1.88 * segment;
            assertTrue("the distance shown follows", NavBrowserStart.until(() -> {
                String km = shown(statistics, AppStrings.TargetDistanceLabel).trim();
                // Only a value of digits and dots is parsed, so a placeholder text does not throw
                // while the test waits.
                return km.matches("[0-9.]+") && Math.abs(Double.parseDouble(km) - toEnd) < 0.015;
            }, 60000));
        }
        assertEquals("no warning on the track", tones, ShadowToneGenerator.getPlayedTones().size());
        assertTrue("the track's arrow at the position", NavBrowserStart.until(() -> arrowShown(app), 60000));
        NavBrowserStart.screenshot(app, "follow-track.png");

        // off the last segment to the north-east, at right angles, 20 m a fix: the limit is 100 m
        double north = 20 * 0.806 / 111195.0;
        // East degrees are scaled by the cosine of the latitude, 47.125, the midpoint of the last
        // segment.
        double east = 20 * 0.592 / (111195.0 * Math.cos(Math.toRadians(47.125)));
        for (int step = 1; step <= 4; step++) {
            // Steps 1 to 4 put the fixes 20, 40, 60 and 80 m off the segment.
            NavBrowserStart.giveFixes(new double[] {47.125 + step * north, 11.55 + step * east, 850});
        }
        assertEquals("80 m off: still on the track", tones, ShadowToneGenerator.getPlayedTones().size());
        // The fixes at 100 m and 120 m together raise the count by exactly one.
        NavBrowserStart.giveFixes(new double[] {47.125 + 5 * north, 11.55 + 5 * east, 850}, new double[] {47.125 + 6 * north, 11.55 + 6 * east, 850});
        assertEquals("120 m off: the track is lost, one warning", tones + 1, ShadowToneGenerator.getPlayedTones().size());
        assertTrue("off the track, no arrow", NavBrowserStart.until(() -> !arrowShown(app), 60000));

        // a track whose first segment runs through the map pixel of its point at 75%: that fix is on the segment, no warning
        java.nio.file.Files.write(new java.io.File(TrackRecordTest.tracksFolder(), "Line.trk").toPath(), ("[track]\r\n(47.2000,11.4000)\r\n(47.1650,11.4700)\r\n--start--\r\n"
                + "(47.2000,11.4000,820.0,1700000000)\r\n(47.1900,11.4300,840.0,1700000600)\r\n"
                + "(47.1700,11.4400,860.0,1700001200)\r\n(47.1650,11.4700,880.0,1700001800)\r\n").getBytes("ISO-8859-1"));
        NavigateToStartTest.openTrack(app, "Line.trk");
        // Waits until Line has replaced Ridge, recognised by its first latitude and its four
        // points.
        assertTrue(NavBrowserStart.until(() -> app.getCurrentTrack().getFirstPoint().getLatitude() == 47.2 && app.getCurrentTrack().getPointCount() == 4, 30000));
        for (double t = 0.25; t < 1; t += 0.25) {
            // Fixes at t 0.25, 0.5 and 0.75 lie exactly on the first segment, for example 47.1975,
            // 11.4075.
            NavBrowserStart.giveFixes(new double[] {47.2 - t * 0.01, 11.4 + t * 0.03, 850});
        }
        assertEquals("on the first segment", 0, app.getCurrentTrack().getLastFoundIndex());
        assertEquals("no warning on the segment", tones + 1, ShadowToneGenerator.getPlayedTones().size());

        // Net Terrain with a track open: -, + and - change its level (z12, z13, z12), the map still pans, a pinch apart takes z13
        java.io.File data = NavBrowserFirstStartTest.dataFolder();
        // One step up on the split arrow, from the panel opened earlier.
        DisplayOptionsTest.arrow(app, 0);
        NavigationService net = MapZoomTest.openNetTerrain(app);
        NavigateToStartTest.copyTrack("Ridge");
        NavigateToStartTest.openTrack(app, "Ridge.trk");
        View canvas = NavBrowserStart.canvas(app);
        int left = (Integer) MapZoomTest.scaleBar(app, "left");
        int width = (Integer) MapZoomTest.scaleBar(app, "barWidth");
        int y = (Integer) MapZoomTest.scaleBar(app, "top") + 10;
        for (int level : new int[] {1, 0, 1}) {
            // A tap at 7/8 of the scale bar's width sets index 1, and a tap at 1/8 sets index 0,
            // each 10 px below the bar's top.
            NavBrowserStart.tap(canvas, left + width * (level == 1 ? 7 : 1) / 8, y);
            // Index 1 is z12 and index 0 is z13, and the level's folder below net/terrain must
            // exist.
            assertTrue("on z1" + (3 - level), NavBrowserStart.until(() -> net.getIndex() == level && new java.io.File(data, "net/terrain/1" + (3 - level)).isDirectory(), NavBrowserStart.WAIT));
        }
        GeoPoint2 before = net.getTarget();
        // Dragging 150 px to the left moves the target east, so its longitude grows.
        MapMoveTest.drag(canvas, canvas.getWidth() / 2 + 75, canvas.getHeight() / 2, canvas.getWidth() / 2 - 75, canvas.getHeight() / 2);
        assertTrue("the map pans", NavBrowserStart.until(() -> net.getTarget().getLongitude() > before.getLongitude(), NavBrowserStart.WAIT));
        MapZoomTest.pinchApart(canvas);
        // The last tap left index 1, and the pinch brings it to 0, which is z13.
        assertTrue("pinched to z13", NavBrowserStart.until(() -> net.getIndex() == 0, NavBrowserStart.WAIT));
    }

    /**
     * The track navigation arrow's orange (MapSymbols.pointerColor) near the position the map follows
     * (the map canvas's centre): closer than the direction indicator, also orange, ever comes.
     */
    static boolean arrowShown(NavBrowser app) {
        // Scans a disc of radius 10 times pointerScale around the canvas centre. At radius 10 that
        // is 317 pixels. Any pixel near the pointer colour counts. No bitmap gives false.
        Bitmap map = MapOpenTest.mapPicture(app);
        int r = (int) (10 * MapSymbols.pointerScale);
        for (int dx = -r; map != null && dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                if (dx * dx + dy * dy <= r * r
                        && MapOpenTest.near(map.getPixel(MapCanvas.halfWidth + dx, MapCanvas.halfHeight + dy), MapSymbols.pointerColor)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The value a statistic's tile shows (the drawn label above its title). */
    static String shown(View statistics, String title) {
        // The tile's title is the TextView with that text. Its parent's first child is the drawn
        // value.
        TextView titleView = NavBrowserStart.find(statistics, TextView.class, title);
        View value = ((ViewGroup) titleView.getParent()).getChildAt(0);
        try {
            // The value is drawn, not a TextView, so its private text field is read by reflection.
            // A failure becomes an AssertionError that fails the test.
            java.lang.reflect.Field text = value.getClass().getDeclaredField("text");
            text.setAccessible(true);
            return (String) text.get(value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
