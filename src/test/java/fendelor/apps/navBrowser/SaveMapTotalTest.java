/*
 * Checks, without a licence, that the whole-map download can never start. A net map is opened
 * first, so that opening a map cannot be what grants the full version. Its Save map: total is then
 * chosen, and the map list must come back without the download dialog. The long-press menu of a
 * local map is read last and must lack that command, with 3D confirmed on so that only the licence
 * can explain its absence.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * Save map: total without a licence: the map list offers a local map's other commands, but not Save map: total
 * (BaseMapController offers it only when the app is licensed); a net map's list has it, but the command
 * opens nothing without the full version, also after a map opened. The licence check stays in force.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveMapTotalTest {

    @Test
    public void saveMapTotalIsNotOfferedWithoutALicence() throws Exception {
        hosts.HostServer.start();
        // The local map "Testmap" is placed in the data folder before the start, so the map list
        // shows it.
        MapOpenTest.installLocalMap(new File(Environment.getExternalStorageDirectory(), "navbr"));
        NavBrowser app = NavBrowserFirstStartTest.startToMapList();
        // a net map opened first: it names no MapVersion, so it is no old map and grants no full version
        NavBrowserStart.tapRow("Net maps");
        NavBrowserStart.tapRow("Net Streets");
        assertTrue(NavBrowserStart.until(() -> MapOpenTest.showing(app, "Net Streets"), 30000));
        // The map list is reopened after the net map is shown, so the following long press works
        // on the list again.
        MapOpenTest.openMapList(app);
        // a net map's commands list it, but the command itself asks for the full version: nothing opens
        NavBrowserStart.tapRow("Net maps");
        NavBrowserStart.longPressRow("Net Streets");
        NavBrowserStart.tapRow(AppStrings.SaveMapTotalLabel);
        // The map list's dialog title must come back, meaning the command fell back instead of
        // opening its own dialog.
        assertTrue("the map list again", NavBrowserStart.waitFor(() -> NavBrowserStart.dialogText().startsWith(AppStrings.MapsLabel + "\n")));
        // The extra 2 s allow a late download dialog to appear; the assert below then checks that
        // none did.
        NavBrowserStart.settle(2000);
        assertFalse("no download of whole maps", NavBrowserStart.dialogText().startsWith(AppStrings.SaveMapTotalLabel + "\n"));

        NavBrowserStart.longPressRow("Testmap");
        // The long-press menu is recognised by its prescaling row, which the code waits for before
        // reading the dialog.
        assertTrue(NavBrowserStart.waitFor(() -> NavBrowserStart.dialogText().contains(AppStrings.MapPrescalingLabel + "\n")));
        assertTrue("3D on: only the licence keeps the command out", unnamed.AppController.use3d);
        assertFalse(NavBrowserStart.dialogText().contains(AppStrings.SaveMapTotalLabel));
    }
}
