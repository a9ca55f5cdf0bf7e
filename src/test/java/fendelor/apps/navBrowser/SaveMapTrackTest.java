/*
 * Checks the map panel's Options command that saves the open map along the open track. A
 * twelve-point track file is written to the tracks folder. It is opened first on a local map,
 * which only shows a toast, and then on a net map, where the confirmed download must fetch the
 * detailed tiles at the track's far end. The z11 tiles are planted under every track point
 * beforehand, so the check cannot be met by the coarsest level alone. A final Options call
 * confirms that nothing is left to load.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * The map panel's Options saves the open map along the open track: on a local map it says that
 * only net maps are saved; on a net map, after "save all zoom levels?", the missing tiles of every
 * level along the track come from the map server into the data folder's net/, even where the
 * coarsest level's tiles are there already (the check reads the map's level 0, its most detailed).
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveMapTrackTest {

    /**
     * ShadowToast returns the text of the last toast shown. String.valueOf turns a null into
     * "null", so the check is false rather than throwing when no toast has been shown yet.
     */
    static boolean toast(String text) {
        return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains(text);
    }

    @Test
    public void theTilesAlongTheTrackAreSaved() throws Exception {
        hosts.HostServer.start();
        MapOpenTest.installLocalMap(new File(Environment.getExternalStorageDirectory(), "navbr"));
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File data = NavBrowserFirstStartTest.dataFolder();
        File tracks = TrackRecordTest.tracksFolder();
        tracks.mkdirs();
        // down the Inn from Innsbruck to Kufstein: twelve points over about 70 km
        StringBuilder trk = new StringBuilder("[track]\r\n(47.2650,11.3900)\r\n(47.5830,12.1700)\r\n--start--\r\n");
        for (int i = 0; i < 12; i++) {
            // Point i lies at 47.2650 + i·0.318/11 north and 11.3900 + i·0.78/11 east, so i = 11
            // ends at (47.5830, 12.1700). Each point has height 570.0 and a time 300 s after the
            // one before. Locale.ROOT keeps the decimal point a dot whatever the default locale
            // is.
            trk.append(String.format(java.util.Locale.ROOT, "(%.4f,%.4f,570.0,%d)\r\n", 47.2650 + i * 0.318 / 11, 11.3900 + i * 0.78 / 11, 1700000000 + i * 300));
        }
        Files.write(new File(tracks, "Inn.trk").toPath(), trk.toString().getBytes("ISO-8859-1"));

        // on the local map: only net maps are saved
        TrackOpenTest.open(app, "Inn.trk");
        NavBrowserStart.tapPanel(app, 4, AppStrings.OptionsLabel);
        // The local map shows only a toast and opens no dialog; the message is also the assert
        // text.
        assertTrue(AppStrings.OfflineSaveNetMapsOnlyMessage, NavBrowserStart.until(() -> toast(AppStrings.OfflineSaveNetMapsOnlyMessage), NavBrowserStart.WAIT));
        TrackOpenTest.close(app);

        // on a net map
        MapOpenTest.openMapList(app);
        NavBrowserStart.tapRow("Net maps");
        NavBrowserStart.tapRow("Net Streets");
        assertTrue(NavBrowserStart.until(() -> MapOpenTest.showing(app, "Net Streets"), 30000));
        NavBrowserStart.tapPanel(app, 3, AppStrings.OpenTrackLabel);
        NavBrowserStart.tapRow("Inn.trk");
        java.util.function.BooleanSupplier opened = () -> app.getCurrentTrack() != null && MapOpenTest.showing(app, "Net Streets");
        // The track may open on the net map directly, or the app may first ask which map to use.
        // In that case the net map is picked from the list below.
        NavBrowserStart.until(() -> opened.getAsBoolean() || NavBrowserStart.dialogText().contains(AppStrings.SelectMapLabel), 30000);
        if (!opened.getAsBoolean()) {
            NavBrowserStart.tapRow("net.Net Streets");
        }
        assertTrue("opened on the net map", NavBrowserStart.until(opened, 30000));
        // the coarsest level (z11) under the track as if the view had fetched it: the detailed levels still count as missing
        for (int i = 0; i < 12; i++) {
            // Standard web-map tile numbers at zoom 11, 2048 tiles per side. For example, the
            // first point gives x = (11.39 + 180) / 360 · 2048 ≈ 1088.8 → 1088 and y ≈ 718.2 →
            // 718.
            double lat = Math.toRadians(47.2650 + i * 0.318 / 11);
            File z11 = new File(data, "net/streets/11/" + (int) ((191.39 + i * 0.78 / 11) / 360 * 2048) + "/"
                    + (int) ((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * 2048) + ".npg");
            // Empty files are enough, since only their existence is checked.
            z11.getParentFile().mkdirs();
            z11.createNewFile();
        }
        // the tiles under the track's far end (Kufstein), at the map's detailed levels: far from the view
        File[] end = {new File(data, "net/streets/12/2186/1430.npg"), new File(data, "net/streets/13/4372/2861.npg")};
        for (File tile : end) {
            assertFalse(tile.exists());
        }
        NavBrowserStart.tapPanel(app, 4, AppStrings.OptionsLabel);
        // Options on a net map asks whether all zoom levels should be saved; Yes starts the
        // download.
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.SaveAllZoomLevelsQuestion), 30000));
        NavBrowserStart.tapButton(AppStrings.YesLabel);
        assertTrue("saved", NavBrowserStart.until(() -> end[0].exists() && end[1].exists(), 60000));

        // nothing is missing now
        assertTrue("the download ends", NavBrowserStart.quiet(60000));
        NavBrowserStart.tapPanel(app, 4, AppStrings.OptionsLabel);
        // With every level along the track present, Options only reports the tour maps as fully
        // loaded.
        assertTrue(AppStrings.TourMapsFullyLoadedMessage, NavBrowserStart.until(() -> toast(AppStrings.TourMapsFullyLoadedMessage), 30000));
    }
}
