/*
 * Checks Save map: area on a simulated device against a local test server. A net map is refused
 * without a licence. A map described by hand-written manifest files then opens, and two taps on
 * the canvas choose the area. Repeated taps shrink the area until it is no longer too large. The
 * Save menu then estimates the work and starts a download. The helpers read private fields by
 * reflection: the info pane's prompt text, and whether the map's overlay is active.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.GeoPoint2;
import unnamed.MapLayer2D;

/**
 * The map list's Save map: area. A net map needs Pro (the licence question, the check stays); a
 * local map of the free ones ("Open...") opens and asks for the area's two points by taps on the map;
 * the menu's Save shows the estimate of what the area holds (a net map's levels, the elevation data),
 * Load maps ends with the summary.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveMapAreaTest {

    /** A map of the OpenStreetMap kind on the phone: levels 7 and 8 (a screen spans some 100 km) whose tiles come from the map server. */
    static void installOpenStreetMap(File dataFolder) throws Exception {
        // Lays out an atlas manifest that names two level maps, z7 and z8, and one manifest per
        // level under the data folder's maps directory.
        File dir = new File(dataFolder, "maps/OpenStreetMap");
        dir.mkdirs();
        // The manifests are plain key=value lines, encoded as ISO-8859-1.
        Files.write(new File(dir, "atlas.mf").toPath(), ("MapPath=maps/OpenStreetMap\nMapNickName=OpenStreetMap\nMapDescription=OpenStreetMap\n"
                + "mapType0=z7\nmapName0=OpenStreetMap 7\nmapType1=z8\nmapName1=OpenStreetMap 8\n").getBytes("ISO-8859-1"));
        for (int z = 7; z <= 8; z++) {
            // The map is square with 256-pixel tiles, 2^z tiles per side: z7 gives 256 << 7 =
            // 32768 pixels and z8 gives 65536. The MapRef lines then pin three corners to those
            // pixel sizes.
            int size = 256 << z;
            Files.write(new File(dir, "z" + z + "map.mf").toPath(), ("MapPath=maps/OpenStreetMap\nMapNickName=OpenStreetMap " + z
                    + "\nMapTitle=OpenStreetMap\nMapWidth=" + size + "\nMapHeight=" + size + "\nMapTileWidth=256\nMapTileHeight=256\n"
                    + "MapProjection=OSM," + z + "\nMapRef0=0,0,85.05,-180," + size + ",0,85.05,180," + size + "," + size + ",-85.05,180\n"
                    + "MapTileSource=OSM,http://lic.example/net/tiles/streets/@Z/@X/@Y.png," + z + "\n").getBytes("ISO-8859-1"));
        }
    }

    /**
     * Reads the private `overlays` of the map layer and asks whether it is ready. A reflection
     * failure is turned into an AssertionError, so the test fails at once and does not hang on a
     * wrong assumption.
     */
    static boolean overlayActive(MapLayer2D map) {
        try {
            java.lang.reflect.Field overlays = MapLayer2D.class.getDeclaredField("overlays");
            overlays.setAccessible(true);
            return ((unnamed.MapCanvas) overlays.get(map)).isReady();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text the map screen's info pane shows (the area's prompts). */
    static String prompt(NavBrowser app) throws Exception {
        // Reads the info pane's private text, the line in which the area prompts appear.
        java.lang.reflect.Field text = unnamed.InfoPane.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(app.getScreenView().mainPanel);
    }

    @Test
    public void anAreaOfTheMapIsSaved() throws Exception {
        // The local server must be running before the app starts, since net maps and tiles are
        // fetched from it.
        hosts.HostServer.start();
        installOpenStreetMap(new File(Environment.getExternalStorageDirectory(), "navbr"));
        NavBrowser app = NavBrowserFirstStartTest.startToMapList();

        // a net map needs Pro: the licence question
        NavBrowserStart.tapRow("Net maps");
        NavBrowserStart.longPressRow("Net Streets");
        NavBrowserStart.tapRow(AppStrings.SaveMapAreaLabel);
        // The licence question must appear within 10 s. Answering No leaves the app unlicensed for
        // the rest of the test.
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.ProFunctionRequiredMessage), 10000));
        NavBrowserStart.tapButton(AppStrings.NoLabel);

        // a free map ("Open...", on the phone): it opens and asks for the area's points, one a tap
        MapOpenTest.openMapList(app);
        NavBrowserStart.longPressRow("OpenStreetMap");
        NavBrowserStart.tapRow(AppStrings.SaveMapAreaLabel);
        // Choosing Save map: area on a map that is not open opens it first; the wait allows up to
        // 30 s.
        assertTrue("the map opens", NavBrowserStart.until(() -> MapOpenTest.showing(app, "OpenStreetMap"), 30000));
        MapLayer2D map = (MapLayer2D) NavBrowser.getCurrentMap(app);
        android.view.View canvas = NavBrowserStart.canvas(app);
        // the map's load clears the info line once it has settled (TrackWaypointTest): that first, then the taps
        assertTrue("the map's load settled", NavBrowserStart.quiet(30000) && NavBrowserStart.until(() -> TrackWaypointTest.loadSettled(app), 10000));
        // Taps before the load has settled would be overwritten when the info line clears. After
        // the first tap the prompt asks for the second point.
        NavBrowserStart.tap(canvas, 60, 80);
        assertEquals(AppStrings.SecondAreaPointPrompt, prompt(app));
        NavBrowserStart.tap(canvas, 260, 330);
        // Both area points now exist; the first is kept to prove later that the shrinking taps
        // never moved it.
        GeoPoint2 first = map.getBounds2()[0];
        assertNotNull(first);
        assertNotNull(map.getBounds2()[1]);
        // over 10,000 km² is too large; a tap moves the nearer point, here the far one towards the first
        assertEquals(AppStrings.DownloadAreaTooLarge, prompt(app));
        // Each tap moves 55% of the way from the last tap towards the first point: from (260, 330)
        // the next tap is at (170, 217), then (120, 154), and so on. The loop stops once the
        // prompt changes, or after 10 taps, so a map that never shrinks enough fails at the assert
        // below instead of looping forever.
        for (int x = 260, y = 330, taps = 0; AppStrings.DownloadAreaTooLarge.equals(prompt(app)) && taps < 10; taps++) {
            x = 60 + (x - 60) * 55 / 100;
            y = 80 + (y - 80) * 55 / 100;
            NavBrowserStart.tap(canvas, x, y);
        }
        // An area small enough switches the prompt to the hint that the points can still be moved.
        assertEquals(AppStrings.AreaPointsChangeHint, prompt(app));
        assertEquals(first, map.getBounds2()[0]);
        NavBrowserStart.screenshot(app, "map-area.png");

        // the menu's Save: the estimate of what the area holds, then Load maps
        NavBrowserStart.tapPanel(app, 0, AppStrings.SaveActionLabel);
        // The estimate dialog's text starts with the command's label on its own line; up to 30 s
        // are allowed for the estimate.
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().startsWith(AppStrings.SaveMapAreaLabel + "\n"), 30000));
        assertTrue("a row for the elevation data, the map's own levels are a net map's", NavBrowserStart.dialogText().contains(AppStrings.ElevationDataLabel + " ("));
        NavBrowserStart.tapButton(AppStrings.LoadMapsActionLabel);
        // the summary; the area's elevation tiles come from the map server
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.TilesLoadedMessage.trim())
                && NavBrowserStart.dialogText().contains(AppStrings.TilesAlreadySavedMessage.trim()), 120000));
        File elevations = new File(NavBrowserFirstStartTest.dataFolder(), "net/elevations/WorldElevationModel30");
        // Only the folder's tile count is checked, so it does not matter which tiles the server
        // supplied.
        assertTrue("elevation tiles saved", NavBrowserStart.until(() -> DeleteMapAreaTest.tiles(elevations).size() > 0, 30000));
        // After the download the area is cleared, shown either by an empty first point or by the
        // overlay no longer being active.
        assertTrue("the area is chosen no more", NavBrowserStart.until(() -> map.getBounds2()[0] == null || !overlayActive(map), 10000));
    }
}
