/*
 * Records a track while fixes arrive and reads the statistics from the cockpit. It picks the
 * energy unit, connects the GPS and starts recording. Then it opens the split panel and checks
 * that the track-info view shows there. After 20 fixes it reads each value through shown from the
 * controller's page 3. Speeds, altitude bounds and climb are checked against the walk, allowing
 * for the altitude correction and smoothing.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.MapController2;
import unnamed.PropertyStore;
import unnamed.StatisticValue;
import unnamed.TrackInfoCommand;

/** While a track records, the cockpit below the split arrow shows the statistics, and they follow a ride of the host's fixes. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpsStatisticsTest {

    /** The recording statistic with that name, as its cockpit row shows it. */
    static String shown(String name) {
        // Page 3 holds the cockpit's items; each is cast to StatisticValue and matched by short
        // name, and a name that isn't there fails with that name.
        for (Object value : (Iterable<?>) MapController2.getInstance().pageAt(3)) {
            if (((StatisticValue) value).getShortName().equals(name)) {
                return ((StatisticValue) value).format().trim();
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void cockpitFollowsARide() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        // the Statistics settings (group 512): the energy in beers
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        NavBrowserStart.tapRow(AppStrings.StatisticsLabel);
        // Index 1 is the beers unit, per the comment above.
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field(AppStrings.UnitLabel), Spinner.class, null), 1);
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        ListView panel = GpsConnectTest.openGpsPanel(app);
        NavBrowserStart.tapRow(AppStrings.ConnectLabel);
        assertTrue(GpsConnectTest.shows(panel, AppStrings.DisconnectLabel));
        NavBrowserStart.find(NavBrowserStart.dialog().getWindow().getDecorView(), Button.class, AppStrings.BackLabel).performClick();
        NavBrowserStart.settle(1000);

        // Panel 3's Record Track opens a dialog; Start begins the recording and Back returns to
        // the map with it running.
        NavBrowserStart.tapPanel(app, 3, AppStrings.RecordTrackLabel);
        View recording = NavBrowserStart.dialog().getWindow().getDecorView();
        NavBrowserStart.find(recording, Button.class, AppStrings.StartRecordLabel).performClick();
        NavBrowserStart.settle(1000);
        NavBrowserStart.find(recording, Button.class, AppStrings.BackLabel).performClick();
        NavBrowserStart.settle(1000);

        // the split arrow at the bottom right opens the panel above the map
        NavBrowserStart.openSplitPanel(app);
        View cockpit = NavBrowserStart.find(app.getWindow().getDecorView(), TrackInfoCommand.class, null);
        assertNotNull("the recording statistics are on the panel", cockpit);
        assertTrue(cockpit.isShown());
        assertNotNull(NavBrowserStart.find(cockpit, TextView.class, AppStrings.SpeedKmhLabel));

        // The speeds checked here and in the data screen follow the walk's last argument times
        // 3.6: 15 gives 54 km/h, as 10 gave 36.
        NavBrowserStart.giveFixes(NavBrowserStart.walk(47.3769, 8.5417, 410, 20, 15));
        NavBrowserStart.settle(1000);
        assertTrue(shown(AppStrings.SpeedKmhLabel), shown(AppStrings.SpeedKmhLabel).startsWith("54."));
        assertTrue(shown(AppStrings.MaxSpeedLabel), shown(AppStrings.MaxSpeedLabel).startsWith("54."));
        // 54 km/h is a pace of about 1:06 min/km
        assertTrue(shown(AppStrings.MaxPaceLabel), shown(AppStrings.MaxPaceLabel).startsWith("1:0"));
        // the ride climbs from 410 to 429 m, less the altitude correction, smoothed
        int correction = PropertyStore.getInstance().getInt("alt_adjustment");
        int height = Integer.parseInt(shown(AppStrings.AltitudeMLabel));
        int lowest = Integer.parseInt(shown(AppStrings.MinAltitudeLabel));
        // Twenty fixes climbing from 410 to 429 m, each shifted by the correction, must give a
        // lowest value below the current one and both within those bounds.
        assertTrue(lowest + " to " + height, 410 + correction <= lowest && lowest < height && height <= 429 + correction);
        // The current altitude is also the maximum, since the ride only climbs.
        assertEquals(String.valueOf(height), shown(AppStrings.MaxAltitudeLabel));
        int gain = Integer.parseInt(shown(AppStrings.ClimbLabel));
        // Smoothing keeps the counted gain below the full 19 m but still above 5.
        assertTrue("gain " + gain, gain > 5 && gain <= 19);
        // Only the row's presence is checked, not its value.
        assertNotNull("the energy row in the unit chosen", shown(AppStrings.BeerCountLabel));
        NavBrowserStart.screenshot(app, "cockpit.png");
    }
}
