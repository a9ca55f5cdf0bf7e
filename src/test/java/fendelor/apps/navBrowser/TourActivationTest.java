/*
 * Checks that a tour from the search results which isn't free brings an activation dialog before
 * anything is downloaded. Choosing to go on without activation must download the .pk into touren
 * and open it while the track map stays empty. The waits use TourSearchTest.soon, which advances
 * the main looper, and NavBrowserStart.until for the dialog text.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.RadioButton;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * The tour search's gate: without the tour service licence (DEVICE_ID_2) a tour that isn't free asks for the
 * activation first; without it, it is downloaded and opened grayed (its track not drawn).
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TourActivationTest {

    @Test
    public void aTourThatIsNotFreeAsksForTheActivation() throws Exception {
        NavBrowser app = TourSearchTest.searchFromStart("weg");
        assertTrue(TourSearchTest.soon(() -> TourSearchTest.listRow(app, "Seeweg") != null));

        TourSearchTest.tapListRow(app, "Seeweg");
        assertTrue("the activation dialog", NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.GrayedTourMessage), NavBrowserStart.WAIT));
        // The .pk name under which this tour ends up in touren; its existence is the download
        // check.
        File tour = new File(NavBrowserFirstStartTest.dataFolder(), "touren/Seeweg_2_1_0_0_0_50_470500114000_54.pk");
        assertFalse("nothing fetched yet", tour.exists());

        NavBrowserStart.find(NavBrowserStart.top(), RadioButton.class, AppStrings.WithoutActivationLabel).performClick();
        NavBrowserStart.tapButton(AppStrings.NextLabel);
        assertTrue("fetched and opened without it", TourSearchTest.soon(() -> tour.isFile() && app.getCurrentTrack() != null
                && app.getCurrentTrack().getUrl().endsWith(tour.getName() + "/tour.trk")));
        // The app's current track is set, yet the track map holds none, which is what grayed means
        // here.
        assertNull("grayed: not drawn", NavBrowser.getTrackMap(app).getCurrentTrack());
    }
}
