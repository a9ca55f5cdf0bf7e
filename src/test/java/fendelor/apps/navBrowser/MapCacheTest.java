/*
 * Opens a net map so that its tiles are fetched and kept under net/streets. It then runs Clear
 * cache from the map list's long-press menu, confirms, and waits until that folder is gone. The
 * net map list file and the local map's atlas must survive, which shows that the command removes
 * only that map's tile folder. MapOpenTest prepares the local map, and startToMapList starts the
 * app at the map list.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * A net map's Clear cache (its command in the map list) deletes the tiles fetched for it; the
 * map list (the server's archive) and the local maps stay.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapCacheTest {

    @Test
    public void clearCacheDeletesANetMapsTiles() throws Exception {
        MapOpenTest.freshDeviceWithLocalMap();
        NavBrowser app = NavBrowserFirstStartTest.startToMapList();
        File data = NavBrowserFirstStartTest.dataFolder();

        // Net Streets opens (on its level 0, z13): its tiles come from the map server and are kept below net/streets
        NavBrowserStart.tapRow("Net maps");
        NavBrowserStart.tapRow("Net Streets");
        // Up to 30 s, because tiles are fetched from the map server before any is shown.
        assertTrue(NavBrowserStart.until(() -> MapOpenTest.showing(app, "Net Streets") && MapOpenTest.tileShown(MapOpenTest.shown(app, 0, 0)), 30000));
        File tiles = new File(data, "net/streets");
        // The folder named 13 holds the tiles of the level the map opened on; it existing shows
        // tiles were kept before the clear.
        assertTrue("tiles kept", new File(tiles, "13").isDirectory());

        MapOpenTest.openMapList(app);
        NavBrowserStart.tapRow("Net maps");
        MapListTest.command("Net Streets", AppStrings.ClearCacheLabel);
        NavBrowserStart.tapButton(AppStrings.YesLabel);
        // Deletion is polled, since it happens after the confirmation. The whole net/streets
        // folder must go, not only its level folder.
        assertTrue("the tiles are gone", NavBrowserStart.until(() -> !tiles.exists(), 30000));
        assertTrue(new File(data, "net/properties7_512x512.pk").exists());
        assertTrue(new File(data, "maps/Testmap/atlas.mf").exists());
    }
}
