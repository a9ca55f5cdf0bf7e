/*
 * Walks the first-run flow in stages that build on each other. startToTerms launches the app and
 * picks the shared-storage row in the storage dialog. startToMapList accepts the terms and waits
 * for the maps dialog. startFirstTime leaves that dialog with Back. Other tests can stop at any
 * stage. The test itself wipes the kept device storage, runs the whole flow and checks the files
 * the app wrote. It then checks the menu bar's panels and copies the app's files back for later
 * runs.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ActionDispatcher;
import unnamed.AppStrings;
import unnamed.MenuPane;
import unnamed.Metrics;
import unnamed.PropertyStore;

/** The first start asks for the storage root and the terms of use, lists the maps, then shows the main screen. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavBrowserFirstStartTest {

    /** Launches the app on a fresh data folder, answers the first start's questions with taps (the shared storage, Accept) and leaves the map list it shows then with Back. */
    static NavBrowser startFirstTime() throws Exception {
        NavBrowser app = startToMapList();
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        return app;
    }

    /** The first start up to the map list it shows then (maps_hash is 0), which stays open. */
    static NavBrowser startToMapList() throws Exception {
        NavBrowser app = startToTerms();
        Dialog terms = NavBrowserStart.dialog();
        // The terms dialog is accepted with option 2 of LicenseAgreementOptions; option 0 is only
        // looked up as the dialog's text in startToTerms.
        NavBrowserStart.find(terms.getWindow().getDecorView(), Button.class, AppStrings.LicenseAgreementOptions[2]).performClick();
        // Up to 30 s: loading the map list can take a while. The condition requires a dialog that
        // shows the Maps label.
        assertTrue("map list shown", NavBrowserStart.until(() -> NavBrowserStart.dialog() != null
                && NavBrowserStart.find(NavBrowserStart.dialog().getWindow().getDecorView(), TextView.class, AppStrings.MapsLabel) != null, 30000));
        // A further half second, so the list has settled before callers look at its rows.
        NavBrowserStart.settle(500);
        return app;
    }

    /** The first start up to the terms of use, the shared storage chosen. */
    static NavBrowser startToTerms() throws Exception {
        NavBrowser app = Robolectric.buildActivity(NavBrowser.class, NavBrowserStart.launcherIntent()).setup().get();
        // Two seconds for the start to reach its storage dialog.
        NavBrowserStart.settle(2000);

        Dialog storage = NavBrowserStart.dialog();
        assertNotNull("storage choice shown", storage);
        assertNotNull(NavBrowserStart.find(storage.getWindow().getDecorView(), TextView.class, AppStrings.SdCardLabel));
        ListView roots = NavBrowserStart.find(storage.getWindow().getDecorView(), ListView.class, null);
        // Rows are scanned from 0 until one's first TextView contains the shared storage path.
        // With no such row, getChildAt runs past the last child and the lookup ends in a
        // NullPointerException.
        int shared = 0;
        while (!String.valueOf(((TextView) NavBrowserStart.find(roots.getChildAt(shared), TextView.class, null)).getText())
                .contains(Environment.getExternalStorageDirectory().getPath())) {
            shared++;
        }
        // The row's view, position and id are passed as a tap on that row would pass them.
        roots.performItemClick(roots.getChildAt(shared), shared, roots.getItemIdAtPosition(shared));
        NavBrowserStart.settle(2000);

        Dialog terms = NavBrowserStart.dialog();
        assertNotNull("terms of use shown", terms);
        assertNotNull(NavBrowserStart.find(terms.getWindow().getDecorView(), TextView.class, AppStrings.LicenseAgreementOptions[0]));
        return app;
    }

    static File dataFolder() {
        String app = PropertyStore.getInstance().getString("app");
        return new File(app.replaceFirst("^file:/*", "/"));
    }

    static void delete(File file) {
        // Children are deleted first, so directories are empty when their turn comes. listFiles
        // returns null for a plain or missing file, which skips the loop, and the result of delete
        // is ignored.
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    @Test
    public void firstStartGoesThroughStorageAndTermsToTheMainScreen() throws Exception {
        File device = NavBrowserStart.device();
        // Both kept parts are wiped, so the launch below is a real first start.
        delete(new File(device, "files"));
        delete(new File(device, "storage"));
        // After the wipe, useDevice points the shared storage at the empty device folder and
        // copies in no app files. phone runs before the launch, as it must.
        NavBrowserStart.useDevice();
        NavBrowserStart.phone(); // the start command's device is a phone
        NavBrowser app = startFirstTime();

        assertNull("no dialog left", NavBrowserStart.dialog());
        File folder = dataFolder();
        // The data folder must lie under the shared storage chosen in startToTerms.
        assertTrue(folder + " on the shared storage", folder.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertTrue(folder + " holds .nomedia", new File(folder, ".nomedia").exists());
        assertTrue("terms accepted once", new File(folder, "navbr.info").exists());

        // the menu button at the bottom left opens the menu bar; its MENU item the main panel
        MenuPane bar = app.getScreenView().getMenuPane();
        // openMenuBar waits up to 10 s for the bar to become ready.
        NavBrowserStart.openMenuBar(app);
        assertTrue("menu bar open", bar.isReady());
        NavBrowserStart.tapItem(app, 0);
        // An item's user data is the dispatcher of its panel, and findItem by label gives the
        // button, whose label and icon are checked.
        ActionDispatcher main = (ActionDispatcher) bar.findItem(0).getUserData();
        assertTrue("main panel shown", bar.isReady() && bar.getSelectedId() == 0);
        for (String label : new String[] {AppStrings.MapsMenuLabel, AppStrings.GpsMenuLabel, AppStrings.SettingsLabel,
                AppStrings.HelpTitle, AppStrings.ExitLabel}) {
            Metrics button = (Metrics) main.findItem(label);
            assertEquals(label, button.label);
            assertNotNull(label + " icon", button.icon);
        }
        NavBrowserStart.screenshot(app, "main.png");

        // the search item shows the search panel, the WP item the map panel
        NavBrowserStart.tapItem(app, 1);
        assertTrue("search panel shown", bar.isReady() && bar.getSelectedId() == 1);
        assertNotNull(bar.findItem(1).getUserData());
        NavBrowserStart.tapItem(app, 4);
        assertTrue("map panel shown", bar.isReady() && bar.getSelectedId() == 4);
        // The Open maps entry's toString must equal its label.
        assertEquals(AppStrings.OpenMapsLabel, ((ActionDispatcher) bar.findItem(4).getUserData()).findItem(AppStrings.OpenMapsLabel).toString());
        assertNotNull("destination panel, on the SAVE item that a map shows", bar.findItem(6).getUserData());
        NavBrowserStart.screenshot(app, "map-panel.png");
        // The app's own files go back to the device folder, so the next run starts from this
        // state.
        NavBrowserStart.keepDevice();
    }
}
