package fendelor.apps.navBrowser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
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
import unnamed.Region2;

/** M2: the first start asks for the storage root and the terms of use, then shows the main screen. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavBrowserFirstStartTest {

    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equalsIgnoreCase(String.valueOf(((TextView) view).getText())))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Launches the app on a fresh data folder and answers the first start's questions with taps: the shared storage, Accept. */
    static NavBrowser startFirstTime() throws Exception {
        NavBrowser app = Robolectric.buildActivity(NavBrowser.class, NavBrowserStart.launcherIntent()).setup().get();
        NavBrowserStart.settle(2000);

        Dialog storage = NavBrowserStart.dialog();
        assertNotNull("storage choice shown", storage);
        assertNotNull(find(storage.getWindow().getDecorView(), TextView.class, AppStrings.SdCardLabel));
        ListView roots = list(storage.getWindow().getDecorView());
        int shared = 0;
        while (!String.valueOf(((TextView) find(roots.getChildAt(shared), TextView.class, null)).getText())
                .contains(Environment.getExternalStorageDirectory().getPath())) {
            shared++;
        }
        roots.performItemClick(roots.getChildAt(shared), shared, roots.getItemIdAtPosition(shared));
        NavBrowserStart.settle(2000);

        Dialog terms = NavBrowserStart.dialog();
        assertNotNull("terms of use shown", terms);
        assertNotNull(find(terms.getWindow().getDecorView(), TextView.class, AppStrings.LicenseAgreementOptions[0]));
        find(terms.getWindow().getDecorView(), Button.class, AppStrings.LicenseAgreementOptions[2]).performClick();
        NavBrowserStart.settle(4000);
        return app;
    }

    static File dataFolder() {
        String app = PropertyStore.getInstance().getString("app");
        return new File(app.replaceFirst("^file:/*", "/"));
    }

    static void delete(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    /** The menu bar's item with the given id: a tap at its middle, on the app's canvas. */
    static void tapItem(NavBrowser app, int id) throws InterruptedException {
        Region2 bounds = app.getScreenView().getMenuPane().findItem(id).hitBounds;
        NavBrowserStart.tap(NavBrowserStart.canvas(app), (bounds.left + bounds.right) / 2, (bounds.top + bounds.bottom) / 2);
    }

    @Test
    public void firstStartGoesThroughStorageAndTermsToTheMainScreen() throws Exception {
        File device = NavBrowserStart.device();
        delete(new File(device, "files"));
        delete(new File(device, "storage"));
        NavBrowserStart.useDevice();
        NavBrowser app = startFirstTime();

        assertNull("no dialog left", NavBrowserStart.dialog());
        File folder = dataFolder();
        assertTrue(folder + " on the shared storage", folder.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertTrue(folder + " holds .nomedia", new File(folder, ".nomedia").exists());
        assertTrue("terms accepted once", new File(folder, "navbr.info").exists());

        // the menu button at the bottom left opens the menu bar; its MENU item the main panel
        View canvas = NavBrowserStart.canvas(app);
        MenuPane bar = app.getScreenView().getMenuPane();
        NavBrowserStart.tap(canvas, 40, canvas.getHeight() - 10);
        assertTrue("menu bar open", bar.isReady());
        tapItem(app, 0);
        ActionDispatcher main = (ActionDispatcher) bar.findItem(0).getUserData();
        assertTrue("main panel shown", bar.isReady() && bar.getSelectedId() == 0);
        for (String label : new String[] {AppStrings.MapsMenuLabel, AppStrings.GpsMenuLabel, AppStrings.SettingsLabel,
                AppStrings.HelpTitle, AppStrings.ExitLabel}) {
            Metrics button = (Metrics) main.findItem(label);
            assertNotNull(label, button);
            assertNotNull(label + " icon", button.icon);
        }
        NavBrowserStart.screenshot(app, "main.png");

        // the search item shows the search panel, the WP item the map panel
        tapItem(app, 1);
        assertTrue("search panel shown", bar.isReady() && bar.getSelectedId() == 1);
        assertNotNull(bar.findItem(1).getUserData());
        tapItem(app, 4);
        assertTrue("map panel shown", bar.isReady() && bar.getSelectedId() == 4);
        assertNotNull(((ActionDispatcher) bar.findItem(4).getUserData()).findItem(AppStrings.OpenMapsLabel));
        assertNotNull("destination panel, on the SAVE item that a map shows", bar.findItem(6).getUserData());
        NavBrowserStart.screenshot(app, "map-panel.png");
        NavBrowserStart.keepDevice();
    }
}
