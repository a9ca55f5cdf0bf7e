/*
 * Records two tracks named from address lookups. recordNamed first gives a single GPS position so
 * the lookup has a place. It opens the record screen, asks for automatic names and picks one of
 * the three rows offered. It checks that the name field received that text with ':' turned into
 * '_', then records the walk and returns the saved file after Stop has renamed it with statistics.
 * The test starts the local host server before the app so the lookups reach it.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.Track;

/**
 * Track naming: the record screen's "Auto Track Name" looks the addresses at the GPS position up (the
 * geocoder's stand-in, maps.googleapis.com) and offers the address, time and address, and the date;
 * the chosen one names the recorded track.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackNameTest {

    /** Records the walk under the name that the auto name's row at that index gives; the file saved. */
    static File recordNamed(NavBrowser app, double[][] walk, int row) throws Exception {
        // Only the walk's first position is given here, so the lookup uses it before recording
        // starts.
        NavBrowserStart.giveFixes(walk[0]);
        NavBrowserStart.tapPanel(app, 3, AppStrings.RecordTrackLabel);
        NavBrowserStart.tapButton(AppStrings.AutoTrackNameLabel);
        assertTrue("the names offered", NavBrowserStart.until(() -> NavBrowserStart.dialog() != null
                && NavBrowserStart.find(NavBrowserStart.top(), android.widget.TextView.class, AppStrings.ChooseTrackNameLabel) != null, 30000));
        android.widget.ListView list = NavBrowserStart.find(NavBrowserStart.top(), android.widget.ListView.class, null);
        // Exactly three rows are required; a missing or extra name fails here.
        assertEquals("address, time and address, date", 3, list.getCount());
        // The text of the chosen row: index 0 is the address, and index 1 is the time and address.
        String name = String.valueOf(((android.widget.TextView) NavBrowserStart.find(list.getChildAt(row), android.widget.TextView.class, null)).getText());
        NavBrowserStart.tapRow(name);
        // the lookup's progress showed over the map, so the choice returns there: the record screen again
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialog() == null, NavBrowserStart.WAIT));
        NavBrowserStart.tapPanel(app, 3, AppStrings.RecordTrackLabel);
        EditText field = NavBrowserStart.find(NavBrowserStart.top(), EditText.class, null);
        // The field must show the chosen text with every ':' as '_', which is why the second file
        // name has a time like "12_30_05".
        assertTrue(NavBrowserStart.until(() -> name.replace(':', '_').equals(String.valueOf(field.getText())), NavBrowserStart.WAIT));

        NavBrowserStart.tapButton(AppStrings.StartRecordLabel);
        Track track = app.getActiveRecording();
        assertNotNull("a track records", track);
        // While recording, the file is named from the field alone, before any statistics are
        // added.
        assertTrue(track.getUrl(), track.getUrl().endsWith("/" + field.getText() + ".trk"));
        NavBrowserStart.giveFixes(walk);
        NavBrowserStart.tapButton(AppStrings.StopRecordLabel);
        // A '#' in the URL marks the rename with statistics after Stop.
        NavBrowserStart.until(() -> app.getActiveRecording() == null && track.getUrl().contains("#"), NavBrowserStart.WAIT);
        File saved = new File(track.getUrl().replaceFirst("^file:/*", "/"));
        // Waits until every position of the walk is written to the file.
        TrackRecordTest.waitForPoints(saved, walk.length);
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        return saved;
    }

    @Test
    public void theAddressNamesTheTrack() throws Exception {
        hosts.HostServer.start();
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        TrackRecordTest.connectGps(app);

        // at Zürich's Bahnhofstrasse 1 (the stand-in's nearest address): the address without numbers
        File first = recordNamed(app, NavBrowserStart.walk(47.3770, 8.5418, 410, 8, 20), 0);
        assertTrue(first.getName(), first.getName().startsWith("Bahnhofstrasse, Zürich, Switzerland#0km"));

        // in Innsbruck: the time and the address (without its hyphens)
        File second = recordNamed(app, NavBrowserStart.walk(47.2690, 11.4040, 580, 8, 25), 1);
        assertTrue(second.getName(), second.getName().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d_\\d\\d_\\d\\d MariaTheresienStraße, Innsbruck, Austria#0km\\d+#\\d+m#0h0\\.trk"));
        // Only the two named recordings exist; no copy under a pre-stop name is left.
        assertEquals(2, TrackRecordTest.tracksFolder().list().length);
    }
}
