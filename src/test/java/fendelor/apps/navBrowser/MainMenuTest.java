/*
 * Checks the main menu reached through the help panel: which entries it lists, including plugin
 * entries and those it must leave out, and where several of them lead. openMainMenu waits for the
 * about entry, and the menu is reopened before each further entry because a tapped entry leaves
 * it. Documentation starts a view intent for the browser, the two help entries show their
 * descriptions, and about shows the version line.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/** HELP opens the main menu: documentation (the browser), the USB and offline map help texts, about, and the plugins' entries. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

    /**
     * Waits for the about label, since the menu is not there yet when tapPanel returns.
     */
    static void openMainMenu(NavBrowser app) throws Exception {
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        assertTrue("main menu", NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.AboutApeMapLabel), NavBrowserStart.WAIT));
    }

    @Test
    public void mainMenuOpensTheDocumentationTheHelpTextsAndAbout() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.quiet(30000);

        openMainMenu(app);
        String menu = NavBrowserStart.dialogText();
        // Each fixed entry is checked on its own, so a failure names the entry along with the menu
        // text.
        for (String entry : new String[] {AppStrings.DocumentationLabel, AppStrings.SendErrorFileActionLabel,
                AppStrings.PcConnectionUsbLabel, AppStrings.OfflineMapsDownloadLabel, AppStrings.AboutApeMapLabel}) {
            assertTrue(entry + " in " + menu, menu.contains(entry));
        }
        // plugin entries: quick commands and the tour search (flag 4) start; the overlays need a licence (refused)
        assertTrue(menu, menu.contains(AppStrings.QuickCommandsLabel) && menu.contains(AppStrings.TourSearchLabel));
        assertFalse(menu, menu.contains(AppStrings.OverlaysLabel));
        // rating is offered only after an update of the full version
        assertFalse(menu, menu.contains(AppStrings.RatingLabel));

        NavBrowserStart.tapRow(AppStrings.DocumentationLabel);
        // getNextStartedActivity takes the browser intent off the queue, so later calls see only
        // newer starts.
        Intent browser = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("the browser is asked", browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The exact page address is asserted, so a change to the documentation link must update
        // this test.
        assertEquals("http://docs.example/documentation/maps/symbols.html", browser.getDataString());

        openMainMenu(app);
        NavBrowserStart.tapRow(AppStrings.PcConnectionUsbLabel);
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.PcConnectionUsbDescription), NavBrowserStart.WAIT));

        openMainMenu(app);
        NavBrowserStart.tapRow(AppStrings.OfflineMapsDownloadLabel);
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.OfflineMapsDownloadDescription), NavBrowserStart.WAIT));

        openMainMenu(app);
        NavBrowserStart.tapRow(AppStrings.AboutApeMapLabel);
        // The wait is not asserted; the assertion below checks the heading together with the
        // version line and prints the text on failure.
        NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains("ape@map Info"), NavBrowserStart.WAIT);
        String about = NavBrowserStart.dialogText();
        assertTrue(about, about.contains("ape@map Info") && about.contains("version: 2.3.3 (Standard Version)"));
        NavBrowserStart.screenshot(app, "about.png");
    }
}
