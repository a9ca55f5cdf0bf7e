/*
 * Records tracks through the record screen and checks the file at each stage. Points collect in
 * memory with each GPS position, Pause writes them to the file, positions given during the pause
 * are dropped, and Resume starts a new segment. Stop renames the file with statistics and shows a
 * toast. The static helpers here are shared by the other track tests, and record needs connectGps
 * first so that positions reach the recording.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppStrings;
import unnamed.Track;
import unnamed.TrackManager;

/** A track recorded from the TRACK panel: Start, Pause, Resume, Stop; the .trk lands in the tracks folder named with its statistics. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackRecordTest {

    /** The tracks folder on the device's storage. */
    static File tracksFolder() {
        // Turns the tracks directory's "file:" URL into a plain path: the scheme and its slashes
        // become one '/'.
        return new File(TrackManager.getTracksDir().replaceFirst("^file:/*", "/"));
    }

    /** Connects the internal GPS from the GPS panel and goes back to the map screen. */
    static void connectGps(NavBrowser app) throws InterruptedException {
        GpsConnectTest.openGpsPanel(app);
        NavBrowserStart.tapRow(AppStrings.ConnectLabel);
        // The wait's result is not asserted; after NavBrowserStart.WAIT the helper goes back
        // either way.
        NavBrowserStart.until(() -> NavBrowser.getLocationProvider(app) != null && NavBrowser.getLocationProvider(app).getState() != 3, NavBrowserStart.WAIT);
        tapButton(AppStrings.BackLabel);
    }

    /** A tap on the button with that label in the dialog shown. */
    static void tapButton(String label) throws InterruptedException {
        // Needs a dialog showing; the button is looked up in that dialog's window only.
        Button button = NavBrowserStart.find(NavBrowserStart.dialog().getWindow().getDecorView(), Button.class, label);
        assertNotNull("button " + label, button);
        button.performClick();
        NavBrowserStart.settle(1000);
    }

    /** Waits until the file's text holds the given number of point lines; its text. */
    static String waitForPoints(File file, int points) throws Exception {
        // An array so the lambda can keep the last text it read.
        String[] text = {""};
        NavBrowserStart.until(() -> {
            try {
                // A missing file counts as empty text, and a read error is caught below the same
                // way, so polling just goes on.
                text[0] = file.exists() ? new String(Files.readAllBytes(file.toPath()), "ISO-8859-1") : "";
            } catch (Exception e) {
                text[0] = "";
            }
            // Counts the CRLF lines after "--start--", or in the whole text if there is none,
            // after trimming. For example "--start--\r\nA\r\nB\r\n" gives 2. An empty text still
            // counts as 1, since splitting "" yields one piece.
            return text[0].split("--start--", -1)[text[0].contains("--start--") ? 1 : 0].trim().split("\r\n").length == points;
        }, NavBrowserStart.WAIT);
        // Returns the last text read even when the count never matched within WAIT; callers check
        // its content.
        return text[0];
    }

    /** Records a track named name (blank: the time) along the walks: Start, the walks with a pause between them, Stop; the file saved. */
    static File record(NavBrowser app, String name, double[][] first, double[][] second) throws Exception {
        NavBrowserStart.tapPanel(app, 3, AppStrings.RecordTrackLabel);
        View screen = NavBrowserStart.dialog().getWindow().getDecorView();
        // An empty name leaves naming to the app, which uses the time, as the first test checks.
        NavBrowserStart.find(screen, EditText.class, null).setText(name);
        NavBrowserStart.find(screen, Button.class, AppStrings.StartRecordLabel).performClick();
        NavBrowserStart.settle(1000);
        Track track = app.getActiveRecording();
        assertNotNull("a track records", track);
        assertNotNull("Start became Pause", NavBrowserStart.find(screen, Button.class, AppStrings.PauseLabel));
        NavBrowserStart.giveFixes(first);
        // One point is held in memory per position given while recording.
        assertEquals(first.length, track.getPoints().size());

        NavBrowserStart.find(screen, Button.class, AppStrings.PauseLabel).performClick();
        NavBrowserStart.settle(1000);
        assertNotNull("Pause became Resume", NavBrowserStart.find(screen, Button.class, AppStrings.ResumeLabel));
        // The file as named during recording, before Stop renames it.
        File file = new File(track.getUrl().replaceFirst("^file:/*", "/"));
        assertEquals(tracksFolder(), file.getParentFile());
        // The pause writes the points so far: the file holds first.length point lines, and the
        // last of them matches the walk's last position.
        assertTrue("the pause saved the points so far", waitForPoints(file, first.length).contains(point(first[first.length - 1])));
        // A walk starting 0.01 degrees further north is given during the pause; none of it may be
        // recorded.
        NavBrowserStart.giveFixes(NavBrowserStart.walk(first[0][0] + 0.01, first[0][1], 500, 3, 20));
        assertEquals("no points while paused", first.length, track.getPoints().size());

        NavBrowserStart.find(screen, Button.class, AppStrings.ResumeLabel).performClick();
        NavBrowserStart.settle(1000);
        assertNotNull(NavBrowserStart.find(screen, Button.class, AppStrings.PauseLabel));
        NavBrowserStart.giveFixes(second);
        // Points from both walks, but none from the pause.
        assertEquals(first.length + second.length, track.getPoints().size());

        NavBrowserStart.find(screen, Button.class, AppStrings.StopRecordLabel).performClick();
        // Stop renames the file, so the wait ends once the URL no longer names the file used
        // during recording.
        NavBrowserStart.until(() -> app.getActiveRecording() == null && !new File(track.getUrl().replaceFirst("^file:/*", "/")).equals(file), NavBrowserStart.WAIT);
        assertNull("recording ended", app.getActiveRecording());
        File saved = new File(track.getUrl().replaceFirst("^file:/*", "/"));
        assertTrue(saved + " saved", saved.exists());
        assertFalse("renamed from " + file, file.exists());
        String text = waitForPoints(saved, first.length + second.length);
        // The first position after Resume starts a line ending in ";#CMDNewSegment". \Q..\E makes
        // the coordinates' dots literal, and (?s) lets .* cross line breaks.
        assertTrue("new segment after the pause", text.matches("(?s).*\r\n\\Q" + point(second[0]) + "\\E[^\r]*;#CMDNewSegment\r\n.*"));
        // the message is posted to the main thread after the file is renamed
        NavBrowserStart.until(() -> shown(AppStrings.TrackSavedMessage + " \"" + saved.getName().replace(".trk", "")), NavBrowserStart.WAIT);
        assertTrue(ShadowToast.getTextOfLatestToast(), shown(AppStrings.TrackSavedMessage + " \"" + saved.getName().replace(".trk", "")));
        return saved;
    }

    /** How the file writes a fix's position: "(lat,lon," as the float the fix gave. */
    static String point(double[] fix) {
        // Casting to float and back makes the text match the float value the file holds rather
        // than the typed double; for example 47.3769 becomes a double slightly below 47.3769.
        return "(" + (double) (float) fix[0] + "," + (double) (float) fix[1] + ",";
    }

    /** Whether the latest toast's text begins so. */
    static boolean shown(String text) {
        // String.valueOf turns a missing toast into "null", which matches nothing instead of
        // throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text);
    }

    @Test
    public void recordsTwoTracksIntoTheTracksFolder() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        connectGps(app);

        // 9 steps of 20 m, then 4 after the pause: 260 m, 13 m up
        File first = record(app, "", NavBrowserStart.walk(47.3769, 8.5417, 410, 10, 20),
                NavBrowserStart.walk(47.3789, 8.5437, 420, 5, 20));
        // With a blank name, the file is named by date and time with '_' for ':', then "#0km26"
        // for the 260 m.
        assertTrue(first.getName(), first.getName().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d_\\d\\d_\\d\\d#0km26#\\d+m#0h\\d+\\.trk"));
        tapButton(AppStrings.BackLabel);

        // a typed name: 19 steps of 25 m, 11 after the pause
        File second = record(app, "Zürichberg", NavBrowserStart.walk(47.3780, 8.5450, 430, 20, 25),
                NavBrowserStart.walk(47.3812, 8.5499, 450, 12, 25));
        assertTrue(second.getName(), second.getName().matches("Zürichberg#0km\\d+#\\d+m#0h\\d+\\.trk"));
        // Just the two renamed recordings are left in the folder.
        assertEquals(2, tracksFolder().list().length);
        NavBrowserStart.screenshot(app, "track-recorded.png");
    }
}
