/*
 * Checks that EXIT ends the app and stores its session. After a first start it taps EXIT on the
 * main panel and waits for the activity to finish. It then reads app.state from the data folder as
 * UTF-8 text and looks for two field names. A second activity is built, and the test checks that
 * it asks no first-start question and that its state matches the one captured before the exit.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fendelor.apps.common.ApplicationState;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/** EXIT ends the app through destroyApp and saves the session; the next start restores it. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavBrowserExitTest {

    @Test
    public void exitSavesTheSessionAndTheNextStartRestoresIt() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File folder = NavBrowserFirstStartTest.dataFolder();
        // The state is taken before EXIT, so the restored values can be compared with it.
        ApplicationState before = app.getApplicationState();

        NavBrowserStart.tapPanel(app, 0, AppStrings.ExitLabel);
        NavBrowserStart.ended(app);

        assertTrue("the app ended", app.isFinishing());
        File saved = new File(folder, "app.state");
        assertTrue(saved + " written", saved.exists());
        String text = new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8");
        // Only the presence of the two field names is checked here, not their values.
        assertTrue(text, text.contains("mLastOpenedMapByType") && text.contains("mGpsConnected"));

        // A second activity in the same test sees the same data folder, so its start must find
        // app.state.
        NavBrowser next = Robolectric.buildActivity(NavBrowser.class, NavBrowserStart.launcherIntent()).setup().get();
        NavBrowserStart.settle(4000);
        // No dialog means the start skipped the storage and terms questions of a first start.
        assertNull("no first-start question", NavBrowserStart.dialog());
        ApplicationState restored = next.getApplicationState();
        assertNotNull(restored);
        assertEquals(before.getLegacyPoisAlreadyImportet(), restored.getLegacyPoisAlreadyImportet());
        assertEquals(before.mGpsConnected, restored.mGpsConnected);
        // The value must be true, so the equality above cannot come from both states holding a
        // fresh default of false.
        assertTrue("read back from app.state, not made anew", restored.getLegacyPoisAlreadyImportet());
    }
}
