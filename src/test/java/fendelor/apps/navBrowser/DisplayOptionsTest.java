/*
 * Sets Display options through the settings dialogs and checks their effect on the screen.
 * display() sets one option's spinner and backs out to the map. arrow() taps a split arrow, and
 * panel() reads the height of the pager above the map. The steps run in order: continuous light
 * against the power manager's latest wake lock, split states 0 to 2 while a recording gives the
 * panel content, and the function bar height against the panel height measured before it.
 * Orientation comes last, and the test simulates the device turning itself.
 */
package fendelor.apps.navBrowser;

import static fendelor.apps.navBrowser.NavBrowserStart.choose;
import static fendelor.apps.navBrowser.NavBrowserStart.field;
import static fendelor.apps.navBrowser.NavBrowserStart.find;
import static fendelor.apps.navBrowser.NavBrowserStart.tapButton;
import static fendelor.apps.navBrowser.NavBrowserStart.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowViewRootImpl;
import unnamed.AppStrings;
import unnamed.PropertyStore;
import unnamed.SplitterView;
import unnamed.SwipePager;

/**
 * The Display group's options change the screen: the continuous light holds the screen's wake
 * lock, the split arrows share the screen between the map and the panel above it, whose height the
 * function bar height sets, and the orientation turns the screen (the host turns the device).
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayOptionsTest {

    /** The dialog's own Back button. */
    static void back() throws InterruptedException {
        ((AlertDialog) NavBrowserStart.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the dialog close and the screen behind it redraw before the next step.
        NavBrowserStart.settle(1000);
    }

    /** In the Display group of the settings, the option set to its entry at that index; back to the map. */
    static void display(NavBrowser app, String option, int index) throws InterruptedException {
        // Opens the settings from the first panel, then the Display group within them.
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        tapRow(AppStrings.DisplayLabel);
        // The option is found by its field label, and its Spinner is set to the index.
        choose(find(field(option), Spinner.class, null), index);
        back();
        // Two Backs: the first leaves the Display group, the second leaves the settings.
        back();
    }

    /** A tap on the split arrow (0 up, 1 down) at the right of the map. */
    static void arrow(NavBrowser app, int which) throws InterruptedException {
        // The split arrows are the SplitterView's children: 0 goes up, 1 goes down.
        ViewGroup split = find(app.getWindow().getDecorView(), SplitterView.class, null);
        split.getChildAt(which).performClick();
        // Idling the main looper runs the layout that the click posted; settle then waits for the
        // redraw.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NavBrowserStart.settle(500);
    }

    /** The height of the panel above the map, 0 when it is not shown. */
    static int panel(NavBrowser app) {
        View pager = find(app.getWindow().getDecorView(), SwipePager.class, null);
        // A pager that is not shown counts as 0, whatever height it kept from before.
        return pager != null && pager.isShown() ? pager.getHeight() : 0;
    }

    @Test
    public void theDisplayOptionsChangeTheScreen() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();

        // continuous light: 100% holds the bright wake lock, 50% the dim one, Off none
        display(app, AppStrings.ContinuousBacklightLabel, 2);
        // Index 2 is stored as "2" under "display light".
        assertEquals("2", PropertyStore.getInstance().getString("display light"));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        display(app, AppStrings.ContinuousBacklightLabel, 1);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        display(app, AppStrings.ContinuousBacklightLabel, 0);
        // Off is index 0 and is stored as "0".
        assertEquals("0", PropertyStore.getInstance().getString("display light"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // the split: a recording's statistics in the panel above the map, then the whole screen
        NavBrowserStart.tapPanel(app, 3, AppStrings.RecordTrackLabel);
        tapButton(AppStrings.StartRecordLabel);
        tapButton(AppStrings.BackLabel);
        View map = NavBrowserStart.canvas(app);
        // The map's full height before any split; the split check compares against it.
        int whole = map.getHeight();
        arrow(app, 1);
        assertEquals(1, SplitterView.getSplitState());
        int third = panel(app);
        // In state 1 the panel and the map share the old height exactly: panel height plus map
        // height equals whole.
        assertTrue(third + " above " + map.getHeight(), third > 0 && third + map.getHeight() == whole);
        NavBrowserStart.screenshot(app, "split-third.png");
        arrow(app, 1);
        assertEquals(2, SplitterView.getSplitState());
        // In state 2 the map is hidden and the panel has the screen.
        assertFalse("the panel takes the screen", map.isShown());
        arrow(app, 0);
        // Two taps up step the state from 2 to 1, then from 1 to 0.
        arrow(app, 0);
        assertEquals(0, SplitterView.getSplitState());
        assertEquals(0, panel(app));

        // function bar height: a quarter of the display makes the panel lower
        display(app, AppStrings.FunctionBarHeightLabel, 1);
        // Index 1 is stored as "1" under "widget.height".
        assertEquals("1", PropertyStore.getInstance().getString("widget.height"));
        arrow(app, 1);
        int quarter = panel(app);
        // After the option change, the same split state gives a lower panel than the height
        // measured earlier.
        assertTrue(quarter + " below " + third, quarter > 0 && quarter < third);
        NavBrowserStart.screenshot(app, "split-quarter.png");
        arrow(app, 0);

        // orientation: horizontal asks the host for landscape; the host turns the device
        display(app, AppStrings.DisplayOrientationLabel, 1);
        // The app only requests landscape. The next three steps stand in for the device turning:
        // the land qualifier, the new configuration passed to the app, and a resize dispatched to
        // the view root.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        ((ShadowViewRootImpl) Shadow.extract(app.getWindow().getDecorView().getParent())).callDispatchResized();
        NavBrowserStart.settle(2000);
        // Landscape shows as a map wider than it is tall.
        assertTrue(map.getWidth() + "x" + map.getHeight(), map.getWidth() > map.getHeight());
        NavBrowserStart.screenshot(app, "landscape.png");
    }
}
