/*
 * Simulates another app handing files to NavBrowser. openWith delivers an ACTION_VIEW intent with
 * a file URI straight to the running activity's onNewIntent, and the test then waits for the file
 * to appear in the tracks folder. Three files are imported in turn: one .gpx and two .txt files,
 * where the content decides the stored extension. Each must be moved with its bytes unchanged, so
 * the download copies disappear and the tracks folder ends with exactly three files.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.app.Instrumentation;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Track files that another app opens with NavBrowser (the host's VIEW intent) are moved into the tracks folder and read. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackImportTest {

    /**
     * A GPX text with one %s for the track name, filled in by String.format; it has three points
     * in one segment.
     */
    static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"a web site\"><trk><name>%s</name><trkseg>\n"
            + "<trkpt lat=\"47.2812\" lon=\"8.7563\"><ele>780</ele></trkpt>\n"
            + "<trkpt lat=\"47.2830\" lon=\"8.7600\"><ele>800</ele></trkpt>\n"
            + "<trkpt lat=\"47.2850\" lon=\"8.7640\"><ele>820</ele></trkpt>\n</trkseg></trk></gpx>\n";

    /**
     * .trk text: a header, two lines of two coordinates, the --start-- marker, then three point
     * lines of four values each.
     */
    static final String TRK = "[track]\r\n(47.3520,8.4921)\r\n(47.3490,8.4890)\r\n--start--\r\n"
            + "(47.3490,8.4890,820.0,1700000000)\r\n(47.3505,8.4905,840.0,1700000060)\r\n(47.3520,8.4921,860.0,1700000120)\r\n";

    /** Another app (a mail app's attachment, a file manager) opens the file with NavBrowser. */
    static void openWith(NavBrowser app, File file) throws InterruptedException {
        // setClassName aims the intent at NavBrowser itself instead of leaving the target to
        // intent resolution.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClassName("fendelor.apps.navBrowser", NavBrowser.class.getName());
        // onNewIntent is called on the activity that is already running, so the file arrives the
        // way it would in a live instance.
        new Instrumentation().callActivityOnNewIntent(app, view);
        NavBrowserStart.settle(1000);
    }

    static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        // Written as UTF-8, and compared against the same UTF-8 text after the move.
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void filesOpenedWithTheAppLandInTheTracksFolder() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        File hoernli = write(new File(downloads, "Hoernli.gpx"), String.format(GPX, "Hoernli"));
        // texts: the content tells a .trk from a .gpx
        File uto = write(new File(downloads, "Uto.txt"), TRK);
        File bachtel = write(new File(downloads, "Bachtel.txt"), String.format(GPX, "Bachtel"));
        File tracks = TrackRecordTest.tracksFolder();

        openWith(app, hoernli);
        File stored = new File(tracks, "Hoernli.gpx");
        // Polls up to NavBrowserStart.WAIT, because the move does not finish synchronously with
        // the intent.
        assertTrue(NavBrowserStart.until(stored::exists, NavBrowserStart.WAIT));
        assertFalse("moved", hoernli.exists());
        assertEquals(String.format(GPX, "Hoernli"), new String(Files.readAllBytes(stored.toPath()), "UTF-8"));
        // read and handed on to the map choice: no map of the tracks' area is installed, the net maps cover it
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialog() != null
                && NavBrowserStart.find(NavBrowserStart.top(), android.widget.TextView.class, unnamed.AppStrings.SelectMapLabel) != null, NavBrowserStart.WAIT));
        // Back closes the map choice so the next intent is handled from the map screen.
        NavBrowserStart.tapButton(unnamed.AppStrings.BackLabel);

        openWith(app, uto);
        // Uto.txt holds .trk text, so it is stored as Uto.trk.
        assertTrue(NavBrowserStart.until(() -> new File(tracks, "Uto.trk").exists(), NavBrowserStart.WAIT));
        assertEquals(TRK, new String(Files.readAllBytes(new File(tracks, "Uto.trk").toPath()), "UTF-8"));
        openWith(app, bachtel);
        // Bachtel.txt holds GPX, so it becomes Bachtel.gpx.
        assertTrue(NavBrowserStart.until(() -> new File(tracks, "Bachtel.gpx").exists(), NavBrowserStart.WAIT));
        assertFalse(uto.exists() || bachtel.exists());
        // Three entries, one per import; a copy left behind or an extra file would change the
        // count.
        assertEquals(3, tracks.list().length);
    }
}
