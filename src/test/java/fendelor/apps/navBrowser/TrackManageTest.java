/*
 * Runs the track browser's commands on two tracks: one recorded with TrackRecordTest's GPS
 * helpers, and one written directly as .trk text. FileExplorerTest.command picks a file row and a
 * command. The test then polls the file system or the started activities until the command's
 * effect shows. The order matters: Edit renames Uto.trk, and the later Send and Delete still
 * address that row as "Uto.trk".
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/** The track browser (TRACK, Open track) exports a track as GPX, saves one again (Edit), sends one by e-mail and deletes one. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackManageTest {

    static String read(File file) throws Exception {
        // ISO-8859-1 gives one char per byte, so counting and matching work on the raw file text.
        return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
    }

    static int count(String text, String part) {
        // A split limit of -1 keeps trailing empty pieces, so pieces minus one counts occurrences
        // even at the end. For example "a<b<" split on "<" gives 3 pieces, which counts 2.
        // Pattern.quote makes the part a literal.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void exportsEditsSendsAndDeletesTracks() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        TrackRecordTest.connectGps(app);
        // 10 positions, then 5 after the pause: 15 points in two segments, as the GPX checks below
        // expect.
        File limmat = TrackRecordTest.record(app, "Limmat", NavBrowserStart.walk(47.3769, 8.5417, 410, 10, 20),
                NavBrowserStart.walk(47.3789, 8.5437, 420, 5, 20));
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        // a second track, copied onto the phone from a PC
        File uto = new File(TrackRecordTest.tracksFolder(), "Uto.trk");
        Files.write(uto.toPath(), ("[track]\r\n(47.3520,8.4921)\r\n(47.3490,8.4890)\r\n--start--\r\n"
                + "(47.3490,8.4890,820.0,1700000000)\r\n(47.3505,8.4905,840.0,1700000060)\r\n(47.3520,8.4921,860.0,1700000120)\r\n")
                .getBytes("ISO-8859-1"));

        NavBrowserStart.tapPanel(app, 3, AppStrings.OpenTrackLabel);
        // Either order is accepted; the parent row and both files must be listed.
        assertTrue("the browser lists both", FileExplorerTest.shows(List.of("..", "Uto.trk", "Limmat.trk"))
                || FileExplorerTest.shows(List.of("..", "Limmat.trk", "Uto.trk")));

        // GPX: a trkseg for each segment, a trkpt for each point
        FileExplorerTest.command("Limmat.trk", AppStrings.SaveAsGpxLabel);
        // The GPX lands beside the .trk under the same base name.
        File gpx = new File(limmat.getPath().replace(".trk", ".gpx"));
        // The wait requires a non-empty file that is also listed in the browser, so the text is
        // read only after it is written.
        assertTrue(gpx + " written", NavBrowserStart.until(() -> gpx.exists() && gpx.length() > 0 && FileExplorerTest.rows().contains("Limmat.gpx"), NavBrowserStart.WAIT));
        String xml = read(gpx);
        assertTrue(xml, xml.contains("<trk>") && xml.contains("<name>Limmat</name>") && xml.endsWith("</gpx>\r\n"));
        assertEquals(2, count(xml, "<trkseg>"));
        // The first position 47.3769, 8.5417 appears with nine decimals, longitude before
        // latitude.
        assertTrue(xml, xml.contains("<trkpt lon=\"8.541700363\" lat=\"47.376899719\">"));
        // One trkpt per recorded point: 10 + 5.
        assertEquals(15, count(xml, "<trkpt "));

        // Edit: read and saved again, its statistics now in its name (three points, 2 * 200 m in two minutes)
        FileExplorerTest.command("Uto.trk", AppStrings.EditLabel);
        // A one-element array lets the lambda hand out the file it found.
        File[] edited = new File[1];
        assertTrue("saved again", NavBrowserStart.until(() -> {
            File[] files = TrackRecordTest.tracksFolder().listFiles((dir, name) -> name.startsWith("Uto#"));
            edited[0] = files.length == 1 ? files[0] : null;
            return edited[0] != null && !uto.exists();
        }, NavBrowserStart.WAIT));
        // Only the metre figure between "#0km40#" and "#0h2" may vary.
        assertTrue(edited[0].getName(), edited[0].getName().matches("Uto#0km40#\\d+m#0h2\\.trk"));
        // All three point lines keep their fourth value through the rewrite.
        assertEquals(3, count(read(edited[0]), ",1700000"));

        // Send: the e-mail app gets the file
        FileExplorerTest.command("Uto.trk", AppStrings.SendLabel);
        // handed to the e-mail app from the app's task queue
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the first intent seen; polling is needed
        // because the send runs later than the command.
        NavBrowserStart.until(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, NavBrowserStart.WAIT);
        Intent sent = started[0];
        assertNotNull("the e-mail app gets the file", sent);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> files = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The renamed file is the one sent, even though the command named Uto.trk.
        assertEquals(edited[0].getAbsolutePath(), new File(files.get(0).getPath()).getAbsolutePath());

        // Delete, after the question
        FileExplorerTest.command("Uto.trk", AppStrings.DeleteLabel);
        // Yes answers the delete question; without it the file stays.
        NavBrowserStart.tapButton(AppStrings.YesLabel);
        assertTrue(NavBrowserStart.until(() -> !edited[0].exists(), NavBrowserStart.WAIT));
        // the list is read again once the file is gone
        assertTrue(FileExplorerTest.rows().toString(), NavBrowserStart.until(() -> FileExplorerTest.rows().contains("Limmat.trk")
                && !FileExplorerTest.rows().contains("Uto.trk"), NavBrowserStart.WAIT));
        // Deleting one track leaves the other untouched.
        assertTrue(limmat.exists());
        NavBrowserStart.screenshot(app, "track-browser.png");
    }
}
