/*
 * Writes a four-fix walk as NMEA into gps.trk and replays it. sentence, degrees and nmea build the
 * NMEA text; the Bluetooth test reuses nmea for its socket feed. The test connects with the
 * emulator entry and waits up to 60 s for the last fix. It then waits up to 90 s for the reader to
 * give up at the file's end. A plain Connect afterwards switches back to the device's GPS.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.GpsReaderProvider;
import unnamed.LocationTracker;
import unnamed.Marker3;

/** The replay source: Connect (Emu) in the GPS panel plays the data folder's gps.trk to its end; Connect is the device's GPS again. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpsReplayTest {

    /** NMEA sentence with its checksum. */
    static String sentence(String body) {
        // The checksum is the XOR of every character between '$' and '*', printed as two uppercase
        // hex digits; for body "A" the sum is 0x41, giving "$A*41\r\n".
        int sum = 0;
        for (char c : body.toCharArray()) {
            sum ^= c;
        }
        return String.format(Locale.ROOT, "$%s*%02X\r\n", body, sum);
    }

    /**
     * NMEA's degrees-and-minutes form: whole degrees zero-padded to width, then minutes as 7
     * characters with 4 decimals; 47.3769 at width 2 gives 47 and 0.3769 × 60 = 22.614, so
     * "4722.6140", and 8.5417 at width 3 gives "00832.5020".
     */
    static String degrees(double value, int width) {
        // The sign is dropped here and nmea always writes N and E, so only fixes north and east of
        // 0/0 come out right.
        double abs = Math.abs(value);
        int whole = (int) abs;
        return String.format(Locale.ROOT, "%0" + width + "d%07.4f", whole, (abs - whole) * 60);
    }

    /** A GPS receiver's log of the fixes ({lat, lon, alt} each, north-east of 0/0), a GGA and an RMC sentence a second. */
    static String nmea(double[][] fixes) {
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < fixes.length; i++) {
            // The fix index is the seconds after 12:00, so each fix is a second apart, and the
            // times are valid only for up to 60 fixes.
            String time = String.format(Locale.ROOT, "1200%02d.00", i);
            String at = degrees(fixes[i][0], 2) + ",N," + degrees(fixes[i][1], 3) + ",E";
            // GGA: fix quality 1, 08 satellites, HDOP 1.0, the altitude to one decimal in metres,
            // then a geoid separation of 48.0 m.
            log.append(sentence("GPGGA," + time + "," + at + ",1,08,1.0," + String.format(Locale.ROOT, "%.1f", fixes[i][2]) + ",M,48.0,M,,"));
            // RMC with status A (valid), a speed of 2.7 knots and a course of 45.0 degrees.
            log.append(sentence("GPRMC," + time + ",A," + at + ",2.7,45.0,010625,,,A"));
        }
        return log.toString();
    }

    @Test
    public void replayPlaysTheDataFoldersTrack() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        double[][] walk = NavBrowserStart.walk(47.3769, 8.5417, 410, 6, 10);
        // The track is written before connecting, since the replay reads the data folder's
        // gps.trk.
        Files.write(new File(NavBrowserFirstStartTest.dataFolder(), "gps.trk").toPath(), nmea(walk).getBytes(StandardCharsets.US_ASCII));

        ListView panel = GpsConnectTest.openGpsPanel(app);
        assertTrue(GpsConnectTest.shows(panel, AppStrings.ConnectEmulatorLabel));
        NavBrowserStart.tapRow(AppStrings.ConnectEmulatorLabel);
        assertTrue("connected", GpsConnectTest.shows(panel, AppStrings.DisconnectLabel));
        assertTrue(NavBrowser.getLocationProvider(app) instanceof GpsReaderProvider);
        double[] end = walk[walk.length - 1];
        assertTrue("the track's last fix reaches the map screen", NavBrowserStart.until(() -> {
            Marker3 shown = app.getScreenView().mainPanel.getSelected();
            return shown != null && Math.abs(shown.getPoint().getLatitude() - end[0]) < 1e-5
                    && Math.abs(shown.getPoint().getLongitude() - end[1]) < 1e-5;
        }, 60000));
        // State 1 while the track still gives fixes.
        assertEquals(1, NavBrowser.getLocationProvider(app).getState());

        // the track read once, the reader waits for more, then reports the source as ended
        assertTrue("the track's end disconnects", NavBrowserStart.until(() -> {
            NavBrowserStart.frame(panel);
            return NavBrowserStart.find(panel, TextView.class, AppStrings.ConnectLabel) != null;
        }, 90000));
        assertEquals(3, NavBrowser.getLocationProvider(app).getState());
        NavBrowserStart.tapRow(AppStrings.ConnectLabel);
        assertTrue(GpsConnectTest.shows(panel, AppStrings.DisconnectLabel));
        assertTrue("the device's GPS again", NavBrowser.getLocationProvider(app) instanceof LocationTracker);
    }
}
