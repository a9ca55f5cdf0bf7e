/*
 * Prepares the data folder with the local test map and a touren folder holding every tour from the
 * search host's stub directory, each packed into a .pk. It then runs a name search with Search
 * locally ticked. No host server is started, so any result rows must come from the packed local
 * files. The chosen tour must open from touren on the test map.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * The tour search's local search: with Search locally ticked, the tour search looks through the tours already in
 * touren (no tour server runs here); the one chosen opens on the map that holds it.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TourLocalSearchTest {

    @Test
    public void theToursInTourenAreSearchedWithoutTheServer() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "navbr");
        MapOpenTest.installLocalMap(data);
        File touren = new File(data, "touren");
        touren.mkdirs();
        // The stub root comes from the stubs.dir system property and defaults to stubs/hosts. Each
        // entry under its tours folder keeps its name as the .pk file name.
        for (File tour : new File(System.getProperty("stubs.dir", "stubs/hosts"), "search.service.example/tours").listFiles()) {
            try (FileOutputStream pk = new FileOutputStream(new File(touren, tour.getName()))) {
                // try-with-resources closes each archive even if packing or writing fails.
                pk.write(hosts.Archive.pack(tour));
            }
        }
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.TourSearchLabel);
        // Index 2 of the keyword spinner is the tour name keyword, as in TourSearchTest.search.
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field(AppStrings.SearchTermLabel), Spinner.class, null), 2);
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.top(), EditText.class, null), "alm");
        NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, AppStrings.LocalSearchLabel).performClick();
        // The button with the Satellite label starts the search.
        NavBrowserStart.tapButton(AppStrings.SatelliteLabel);

        // the names that hold it, up to an hour: not Almkamm (5 h), not Seeweg
        assertTrue(TourSearchTest.soon(() -> TourSearchTest.listRow(app, "Almsteig") != null && TourSearchTest.listRow(app, "Hochalmrunde") != null));
        // This is checked only after the expected rows appear. Almkamm is too long and Seeweg does
        // not contain the text.
        assertTrue(TourSearchTest.listRow(app, "Almkamm") == null && TourSearchTest.listRow(app, "Seeweg") == null);
        TourSearchTest.tapListRow(app, "Hochalmrunde");
        // The URL points into the local .pk, with the track file inside it.
        assertTrue("opened from touren", TourSearchTest.soon(() -> app.getCurrentTrack() != null
                && app.getCurrentTrack().getUrl().endsWith("touren/Hochalmrunde_1_1_0_0_0_55_471000113000_38.pk/tour.trk")
                && NavBrowser.getCurrentMap(app).isOpen() && "Testmap".equals(NavBrowser.getCurrentMap(app).getBounds().nickName)));
    }
}
