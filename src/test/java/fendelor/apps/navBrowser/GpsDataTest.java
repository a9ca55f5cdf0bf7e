/*
 * Checks the GPS data dialog and the NMEA log. It turns logging on and connects, opens Show GPS
 * Data before any fix arrives, and feeds four fixes. Then it reads each value beside its label
 * through row. Altitude and name are compared with the provider's last location, because the app
 * corrects the altitude. Finally it counts the log's fix lines in nmea.txt and parses the last
 * one's coordinates.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.LocationProvider;

/**
 * The GPS panel's Show GPS Data lists the position, altitude, speed, satellites and accuracy of the host's
 * fixes; with the GPS settings' logging on, nmea.txt in the data folder gets a line per fix.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpsDataTest {

    /** The value shown beside the row's label in the dialog. */
    static String row(String label) {
        // Finds the label's TextView in the dialog and takes its parent as the row; it assumes the
        // label is present, since a missing label makes getParent fail.
        View name = NavBrowserStart.find(NavBrowserStart.dialog().getWindow().getDecorView(), TextView.class, label);
        ViewGroup row = (ViewGroup) name.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Each child's subtree is searched for its first TextView; the label's own view is
            // skipped, so the first other TextView gives the value, and a row with none gives
            // null.
            TextView value = NavBrowserStart.find(row.getChildAt(i), TextView.class, null);
            if (value != null && value != name) {
                return String.valueOf(value.getText());
            }
        }
        return null;
    }

    @Test
    public void dataScreenShowsTheFixes() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        NavBrowserStart.tapRow(AppStrings.GpsSettingsLabel);
        // Index 0 turns logging on, as the four log lines checked below show.
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field(AppStrings.GpsLoggingLabel), Spinner.class, null), 0);
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        // Two Backs: out of the GPS settings, then out of the settings.
        NavBrowserStart.tapButton(AppStrings.BackLabel);

        ListView panel = GpsConnectTest.openGpsPanel(app);
        NavBrowserStart.tapRow(AppStrings.ConnectLabel);
        assertTrue(GpsConnectTest.shows(panel, AppStrings.DisconnectLabel));
        // The data screen is opened before the fixes so it updates as they arrive.
        NavBrowserStart.tapRow(AppStrings.ShowGpsDataLabel);
        double[][] walk = NavBrowserStart.walk(47.3769, 8.5417, 410, 4, 10);
        NavBrowserStart.giveFixes(walk);
        assertTrue("data screen", NavBrowserStart.until(() -> NavBrowserStart.dialog() != null
                && NavBrowserStart.find(NavBrowserStart.dialog().getWindow().getDecorView(), TextView.class, "Sat.") != null, NavBrowserStart.WAIT));

        assertEquals("8", row("Sat."));
        assertEquals("5.0m", row("Präzision"));
        // Only the start is fixed, since the speed's formatting past its first decimal is left
        // open.
        assertTrue(row("Gesw."), row("Gesw.").startsWith("36.0"));
        // the altitude as the app corrects and filters it
        assertEquals(LocationProvider.instance.getLastLocation().getPoint().getAltitude() + "m", row("Höhe"));
        assertEquals(LocationProvider.instance.getLastLocation().getPoint().toDisplayString(), row("Name"));
        NavBrowserStart.screenshot(app, "gps-data.png");

        File log = new File(NavBrowserFirstStartTest.dataFolder(), "nmea.txt");
        List<String> fixes = new ArrayList<>();
        // Only lines containing " LOC: lat=" count as fixes; the log's other lines are skipped, so
        // four fixes give four entries.
        for (String line : Files.readAllLines(log.toPath())) {
            if (line.contains(" LOC: lat=")) {
                fixes.add(line);
            }
        }
        assertEquals(fixes.toString(), walk.length, fixes.size());
        // fixes.get(3) is the fourth and last fix; the pattern takes signed decimal lat and lon up
        // to the next separator.
        Matcher last = Pattern.compile("lat=([-0-9.]+);lon=([-0-9.]+)").matcher(fixes.get(3));
        assertTrue(fixes.get(3), last.find());
        assertEquals(walk[3][0], Double.parseDouble(last.group(1)), 1e-5);
        assertEquals(walk[3][1], Double.parseDouble(last.group(2)), 1e-5);
    }
}
