/*
 * Checks that deleting a map area on an open net map removes tile files the view had saved. With
 * the host server started, Net Streets is opened from the map list. The test waits until at least
 * four .npg tiles exist below net/streets and the app is quiet, and keeps that list. Two taps on
 * the map mark the area's points, and the prompt is checked after each tap. The Delete dialog's
 * area button is then confirmed through its toast. The test passes when at least one tile of the
 * kept list no longer exists.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * The map panel's Delete map: area. On the open net map, whose tiles the view saved below net/,
 * the area's two points are tapped on the map; the menu's Delete shows the area's rows, and its
 * Delete map: area removes the area's saved tiles and says so.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeleteMapAreaTest {

    /**
     * Collects every .npg file below the folder at any depth by calling itself on each subfolder.
     * listFiles gives null for a folder that is missing or cannot be listed, and the loop
     * condition turns that into an empty list.
     */
    static java.util.List<File> tiles(File folder) {
        java.util.List<File> found = new java.util.ArrayList<>();
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                found.addAll(tiles(files[i]));
            } else if (files[i].getName().endsWith(".npg")) {
                found.add(files[i]);
            }
        }
        return found;
    }

    @Test
    public void theSavedTilesOfAnAreaAreDeleted() throws Exception {
        // Started before the app, so it already runs when the net map is opened.
        hosts.HostServer.start();
        NavBrowser app = NavBrowserFirstStartTest.startToMapList();
        File streets = new File(NavBrowserFirstStartTest.dataFolder(), "net/streets");
        NavBrowserStart.tapRow("Net maps");
        NavBrowserStart.tapRow("Net Streets");
        assertTrue("the map opens", NavBrowserStart.until(() -> MapOpenTest.showing(app, "Net Streets"), 30000));
        // the view saves the tiles it shows
        assertTrue(NavBrowserStart.until(() -> tiles(streets).size() >= 4, 30000));
        // Waiting for quiet lets tiles still being written land before the snapshot, so the list
        // taken next is the fixed set the end of the test counts against.
        assertTrue(NavBrowserStart.quiet(60000));
        java.util.List<File> saved = tiles(streets);

        // the area's points, one a tap on the map
        NavBrowserStart.tapPanel(app, 4, AppStrings.DeleteMapAreaLabel);
        android.view.View canvas = NavBrowserStart.canvas(app);
        NavBrowserStart.settle(1000);
        assertEquals(AppStrings.FirstAreaPointPrompt, SaveMapAreaTest.prompt(app));
        // The two taps, at 60,80 and at 260,330, are the area's opposite corners on the canvas.
        NavBrowserStart.tap(canvas, 60, 80);
        assertEquals(AppStrings.SecondAreaPointPrompt, SaveMapAreaTest.prompt(app));
        NavBrowserStart.tap(canvas, 260, 330);
        // The hint replaces the second prompt only once both points are taken.
        assertEquals(AppStrings.AreaPointsChangeHint, SaveMapAreaTest.prompt(app));
        NavBrowserStart.screenshot(app, "map-area-delete.png");

        // the menu's Delete: the area's rows, then Delete map: area
        NavBrowserStart.tapPanel(app, 0, AppStrings.DeleteLabel);
        // The dialog's text must begin with the area label and a line break; the area's rows
        // follow it.
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().startsWith(AppStrings.DeleteMapAreaLabel + "\n"), 30000));
        NavBrowserStart.tapButton(AppStrings.DeleteMapAreaLabel);
        assertTrue(AppStrings.TilesDeletedMessage, NavBrowserStart.until(() -> SaveMapTrackTest.toast(AppStrings.TilesDeletedMessage), 60000));
        // Counts how many of the kept tiles still exist after the deletion.
        int left = 0;
        for (File tile : saved) {
            left += tile.exists() ? 1 : 0;
        }
        // Fewer than all, not none: the area between the two taps need not cover every tile the
        // view saved.
        assertTrue("the area's tiles are deleted: " + left + " of " + saved.size() + " left", left < saved.size());
    }
}
