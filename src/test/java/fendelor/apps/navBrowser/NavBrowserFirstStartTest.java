package fendelor.apps.navBrowser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
import unnamed.Metrics;
import unnamed.PropertyStore;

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

    /** Launches the app on a fresh data folder and answers the first start's questions with taps. */
    static NavBrowser startFirstTime() throws Exception {
        NavBrowser app = Robolectric.buildActivity(NavBrowser.class, NavBrowserStart.launcherIntent()).setup().get();
        NavBrowserStart.settle(2000);

        Dialog storage = NavBrowserStart.dialog();
        assertNotNull("storage choice shown", storage);
        assertNotNull(find(storage.getWindow().getDecorView(), TextView.class, AppStrings.SdCardLabel));
        ListView roots = list(storage.getWindow().getDecorView());
        roots.performItemClick(roots.getChildAt(0), 0, roots.getItemIdAtPosition(0));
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

    @Test
    public void firstStartGoesThroughStorageAndTermsToTheMainScreen() throws Exception {
        NavBrowser app = startFirstTime();

        assertNull("no dialog left", NavBrowserStart.dialog());
        File folder = dataFolder();
        assertTrue(folder + " holds .nomedia", new File(folder, ".nomedia").exists());
        assertTrue("terms accepted once", new File(folder, "navbr.info").exists());

        ActionDispatcher main = (ActionDispatcher) app.getScreenView().getMenuPane().updateActiveView().getUserData();
        for (String label : new String[] {AppStrings.MapsMenuLabel, AppStrings.GpsMenuLabel, AppStrings.SettingsLabel,
                AppStrings.HelpTitle, AppStrings.ExitLabel}) {
            Metrics button = (Metrics) main.findItem(label);
            assertNotNull(label, button);
            assertNotNull(label + " icon", button.icon);
        }
        assertNotNull(app.getScreenView().getMenuPane().hasHiddenSelectable().getUserData());
        assertNotNull(app.getScreenView().getMenuPane().showUpPopup().getUserData());
        assertNotNull(app.getScreenView().getMenuPane().getSaveButton().getUserData());
        NavBrowserStart.screenshot(app, "main.png");
    }
}
