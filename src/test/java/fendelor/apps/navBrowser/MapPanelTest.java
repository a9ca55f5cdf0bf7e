/*
 * Drives three entries of the map panel, menu item 4, with the test map open. Options must raise
 * the "No track opened!" toast. Show map must raise a toast ending in the full-version label.
 * Close map must leave no current map, or one that is no longer open. Close map comes last, so the
 * first two taps act while the map is still open.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.NavigationService;

/**
 * The map panel (the menu bar's item 4, on the bar's second page once a map is open):
 * Close map closes the open map; Options (saving the map along the open track) says when no track is open;
 * Show map, the full version's, says so without a licence after a map opened.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapPanelTest {

    @Test
    public void optionsSaysWhenNoTrackIsOpenAndCloseMapClosesTheMap() throws Exception {
        NavBrowser app = DestinationTest.startWithTestMap();

        // Options saves the map along the open track; with none open the app says so (a toast)
        NavBrowserStart.tapPanel(app, 4, "Options");
        // String.valueOf turns a missing toast (null) into "null", so the check just fails and
        // until polls again rather than throwing.
        assertTrue("No track opened!", NavBrowserStart.until(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                .contains("No track opened!"), NavBrowserStart.WAIT));
        NavBrowserStart.screenshot(app, "map-options-no-track.png");

        // Show map is the full version's: the map opened (its descriptor names no MapVersion) is no old map, so it says so
        NavBrowserStart.tapPanel(app, 4, AppStrings.ShowMapLabel);
        // Only the end of the toast text is compared, so any text the app puts before the label
        // does not matter.
        assertTrue("Full Version", NavBrowserStart.until(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                .endsWith(AppStrings.FullVersionLabel), NavBrowserStart.WAIT));

        // tapPanel opens the menu bar again each time, because each earlier tap on a panel entry
        // is followed by a fresh openMenuBar.
        NavBrowserStart.tapPanel(app, 4, "Close map");
        // Either outcome counts as closed: getCurrentMap returning null, or a map whose isOpen is
        // false.
        assertTrue("the map closes", NavBrowserStart.until(() -> {
            NavigationService map = NavBrowser.getCurrentMap(app);
            return map == null || !map.isOpen();
        }, NavBrowserStart.WAIT));
        // The screenshot is taken after the close has been confirmed, so it shows the screen
        // without the map.
        NavBrowserStart.screenshot(app, "map-closed.png");
    }
}
