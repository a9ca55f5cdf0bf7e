/*
 * Checks that a first start without the licence item offers no coordinate-navigation entry, either
 * in the main menu or in the quick-commands list it leads to. The texts helper flattens the shown
 * dialog's view tree into its strings, and each check reads the dialog that the previous tap
 * opened.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * The TARGET command (navigation to a typed coordinate) comes with the Start-Navigation plugin,
 * which its licence item gates; without that licence the main menu and the quick commands don't offer it.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigateToCoordinateTest {

    /** The texts of the dialog shown. */
    static List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Reads only the dialog on screen now, so each call must come after the tap that opens the
        // dialog to check.
        collect(NavBrowserStart.dialog().getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            // String.valueOf turns a null text into "null" rather than throwing.
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        // Depth-first and in child order, so the texts come out in layout order; a non-group view
        // ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void withoutItsLicenceTheTargetCommandIsNotOffered() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();

        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        List<String> menu = texts();
        // Showing an entry known to be there proves this is the expected dialog, so the missing
        // entry on the next line means something.
        assertTrue(menu.toString(), menu.contains(AppStrings.QuickCommandsLabel));
        assertFalse(menu.toString(), menu.contains(AppStrings.NavigateToCoordinateLabel));

        NavBrowserStart.tapRow(AppStrings.QuickCommandsLabel);
        List<String> commands = texts();
        // Same guard for the quick-commands list before checking what it lacks.
        assertTrue(commands.toString(), commands.contains(AppStrings.SetDestinationLabel));
        assertFalse(commands.toString(), commands.contains(AppStrings.NavigateToCoordinateLabel));
    }
}
