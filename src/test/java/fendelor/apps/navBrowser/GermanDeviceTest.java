/*
 * Runs the first start on a device with the German qualifier and checks that the main panel's
 * Settings and Exit entries keep their English labels.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ActionDispatcher;
import unnamed.AppStrings;
import unnamed.Metrics;

/** The display language: the start picks the texts by the device's language; the tree has no German table, so a German device shows English. */
@RunWith(MidletRunner.class)
@Config(sdk = 35, qualifiers = "de")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GermanDeviceTest {

    @Test
    public void aGermanDeviceShowsTheEnglishTexts() throws Exception {
        // Guards the premise: without a German default locale, the test would show nothing.
        assertEquals("de", Locale.getDefault().getLanguage());
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.openMenuBar(app);
        NavBrowserStart.tapItem(app, 0);
        ActionDispatcher main = (ActionDispatcher) app.getScreenView().getMenuPane().findItem(0).getUserData();
        assertEquals("Settings", AppStrings.SettingsLabel);
        // The entries of the main panel are Metrics, and their label is what the screen shows.
        assertEquals("Settings", ((Metrics) main.findItem("Settings")).label);
        assertEquals("Exit", ((Metrics) main.findItem("Exit")).label);
        NavBrowserStart.screenshot(app, "german-device.png");
    }
}
