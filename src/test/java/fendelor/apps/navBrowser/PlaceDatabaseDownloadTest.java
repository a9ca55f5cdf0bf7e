/*
 * Starts the local host server that serves the place database list and files, then opens the map
 * panel's waypoint dialog and waits for its rows. Ticking two databases and tapping Download
 * writes them as .pk files under db in the data folder. They are checked by exact size and, for
 * Wien, by bytes against the packed server copy. Reopening the dialog shows the downloaded ones
 * with a delete option. After the confirmation one file is gone and can be downloaded again, while
 * the other stays.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppStrings;

/**
 * The map panel's Waypoints button lists the server's place databases (index2.mf; a path with
 * ".." is left out), Download stores the ticked ones in the app folder (also beside one already there),
 * X deletes one.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceDatabaseDownloadTest {

    @Test
    public void placeDatabasesAreListedDownloadedAndDeleted() throws Exception {
        hosts.HostServer.start();
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 4, AppStrings.WaypointTitleLabel);
        NavBrowserStart.screenshot(app, "place-databases.png");
        // Row labels carry the size in KB. The list comes from the server, so the test waits until
        // the Wien row appears.
        assertTrue(NavBrowserStart.waitFor(() -> NavBrowserStart.dialogText().contains("Wien (0.24KB)\n")));
        assertFalse("a path with ..", NavBrowserStart.dialogText().contains("Outside"));
        // Checkboxes are found by their full label, size included.
        NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, "Tirol (0.23KB)").performClick();
        NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, "Wien (0.24KB)").performClick();
        NavBrowserStart.tapButton(AppStrings.DownloadLabel);
        File tirol = new File(NavBrowserFirstStartTest.dataFolder(), "db/Tirol.pk");
        File wien = new File(NavBrowserFirstStartTest.dataFolder(), "db/Wien.pk");
        // Waiting for the exact lengths, 233 and 245 bytes, means both downloads are complete and
        // not merely begun.
        assertTrue(NavBrowserStart.waitFor(() -> tirol.length() == 233 && wien.length() == 245));
        // The stored file must equal what hosts.Archive.pack makes of Wien.pk under the folder
        // named by the stubs.dir system property.
        assertArrayEquals(hosts.Archive.pack(new File(System.getProperty("stubs.dir"), "downloads.example/net/locationdb/Wien.pk")), Files.readAllBytes(wien.toPath()));
        // the notice, as a toast
        assertTrue(NavBrowserStart.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(AppStrings.DownloadSuccessLabel)));

        // again: the databases on the phone are ticked, each with its X, which deletes it after the question
        NavBrowserStart.tapPanel(app, 4, AppStrings.WaypointTitleLabel);
        assertTrue(NavBrowserStart.waitFor(() -> NavBrowserStart.dialogText().contains("X\n")));
        NavBrowserStart.screenshot(app, "place-databases-loaded.png");
        NavBrowserStart.tapOption("X");
        // The question names Tirol.pk, which shows that the X tapped belongs to Tirol.
        assertTrue(NavBrowserStart.dialogText().contains("'Tirol.pk'"));
        NavBrowserStart.tapButton(AppStrings.YesLabel);
        assertTrue(NavBrowserStart.waitFor(() -> !tirol.exists()));
        assertTrue(wien.exists());
        // Rows come in name order, and the only X left follows Wien, the one database still on the
        // phone.
        assertTrue(NavBrowserStart.waitFor(() -> NavBrowserStart.dialogText().contains("Tirol (0.23KB)\nWien (0.24KB)\nX\n")));
        // with Wien on the phone (its row locked, with its X), the ticked Tirol downloads
        NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, "Tirol (0.23KB)").performClick();
        NavBrowserStart.tapButton(AppStrings.DownloadLabel);
        assertTrue(NavBrowserStart.waitFor(() -> tirol.length() == 233));
    }
}
