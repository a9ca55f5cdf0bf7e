/*
 * Drives the app's main menu and map screen in a simulated device to check the Quick Commands
 * editor end to end. Menu taps go through the NavBrowserStart helpers. The hot-button bars are
 * read straight from the route model's private fields, found by reflection through `member`. The
 * test runs in stages that depend on each other. The bars are filled, one button is tapped, and
 * the app is stopped and started again. A second activity is then built on the same property
 * store, and its bars are checked and emptied again.
 */
package fendelor.apps.navBrowser;

import static fendelor.apps.navBrowser.NavBrowserStart.choose;
import static fendelor.apps.navBrowser.NavBrowserStart.field;
import static fendelor.apps.navBrowser.NavBrowserStart.find;
import static fendelor.apps.navBrowser.NavBrowserStart.tapButton;
import static fendelor.apps.navBrowser.NavBrowserStart.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.ObjectArrayList;
import unnamed.PropertyStore;
import unnamed.Region2;

/**
 * The main menu's Quick Commands list the commands by category; one is placed on the left
 * hot-button bar and one on the right, the left one runs its command from the map screen, the
 * places are kept at the next start, and Not visible removes the button again.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickCommandsTest {

    /**
     * Looks for the declared field on the runtime class first, then on each superclass, so fields
     * inherited from a parent are found as well. The first match wins, so a subclass field hides a
     * parent field of the same name. If no class up to Object declares it, a NoSuchFieldException
     * naming the field is thrown.
     */
    static Object member(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field member = type.getDeclaredField(name);
                member.setAccessible(true);
                return member.get(owner);
            } catch (NoSuchFieldException e) {
                // on to the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The buttons that the map screen's hot-button bar ("leftBar" or "rightBar") shows. */
    static ObjectArrayList bar(NavBrowser app, String side) throws Exception {
        // A frame is drawn before the bar is read, so the bar's items and their `lastBounds` match
        // what the screen currently shows.
        NavBrowserStart.frame(NavBrowserStart.canvas(app));
        return (ObjectArrayList) member(member(app.getScreenView().getRouteModel(), side), "items");
    }

    /** Main menu, Quick Commands, then the command's place (0 not visible, 1 left, 2 right). */
    static void place(NavBrowser app, String command, int where) throws InterruptedException {
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.QuickCommandsLabel);
        // The spinner is found inside the row labelled with the command, and its entry index
        // becomes the place: 0 not visible, 1 left, 2 right.
        choose(find(field(command), Spinner.class, null), where);
    }

    /**
     * Leaves one dialog level through its negative button, then waits so the next screen has
     * settled before the caller looks for it.
     */
    static void back() throws InterruptedException {
        ((AlertDialog) NavBrowserStart.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        NavBrowserStart.settle(1000);
    }

    @Test
    public void commandsArePlacedOnTheHotButtonBarsRunFromThereAndKept() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.QuickCommandsLabel);
        // The four category headers and three sample commands must all be on the open dialog; each
        // assert message names the missing label.
        for (String shown : new String[] {AppStrings.SearchCommandsLabel, AppStrings.TrackCommandsLabel, AppStrings.WaypointCommandsLabel,
                AppStrings.OtherCommandsLabel, AppStrings.RecordTrackLabel, AppStrings.OpenTrackLabel, AppStrings.AddWaypointLabel}) {
            assertNotNull(shown, find(top(), TextView.class, shown));
        }
        NavBrowserStart.screenshot(app, "quick-commands.png");

        // its help, then back to the list
        find(field(AppStrings.RecordTrackLabel), Button.class, "?").performClick();
        NavBrowserStart.settle(1000);
        // The "?" button beside Record track opens its help, which repeats the command's label; OK
        // returns to the list with the spinners unchanged.
        assertNotNull("the command's help", find(top(), TextView.class, AppStrings.RecordTrackLabel));
        tapButton(AppStrings.OkLabel);
        choose(find(field(AppStrings.RecordTrackLabel), Spinner.class, null), 1);
        choose(find(field(AppStrings.OpenTrackLabel), Spinner.class, null), 2);
        // Two backs are needed: the first leaves Quick Commands and the second leaves the main
        // menu, so the map screen draws the bars.
        back();
        back();
        // Each bar holds exactly one button, so the left and right places did not spill into each
        // other.
        assertEquals(1, bar(app, "leftBar").size());
        assertEquals(1, bar(app, "rightBar").size());
        NavBrowserStart.screenshot(app, "hot-buttons.png");

        // the left button runs Record track: its recording screen
        Region2 button = (Region2) member(bar(app, "leftBar").get(0), "lastBounds");
        // The tap goes to the centre of the button's last drawn rectangle. For example, left 0 and
        // right 40 give x 20. This only works because `bar` drew a frame just before, so the
        // rectangle is current.
        NavBrowserStart.tap(NavBrowserStart.canvas(app), (button.left + button.right) / 2, (button.top + button.bottom) / 2);
        assertNotNull("the track recording screen", find(top(), Button.class, AppStrings.StartRecordLabel));
        back();

        // the next start puts them on the bars again
        String places = PropertyStore.getInstance().getString("prop.hotbuttonstate");
        // The saved state must hold both entries with the places chosen above, 1 for left and 2
        // for right; the assert message prints the whole string.
        assertTrue(places, places.contains("2100=1") && places.contains("2400=2"));
        NavBrowserStart.tapPanel(app, 0, AppStrings.ExitLabel);
        NavBrowserStart.ended(app);
        // A fresh PropertyStore reads the stored properties after the exit, so an equal string
        // proves the places were written out, not only held in memory.
        assertEquals(places, new PropertyStore(AppStrings.IconPropertyName, "properties").getString("prop.hotbuttonstate"));
        NavBrowser next = Robolectric.buildActivity(NavBrowser.class, NavBrowserStart.launcherIntent()).setup().get();
        // The new activity's startup needs time before its bars are filled from the stored places.
        NavBrowserStart.settle(4000);
        assertEquals(1, bar(next, "leftBar").size());
        assertEquals(1, bar(next, "rightBar").size());

        // Not visible takes the left one off
        place(next, AppStrings.RecordTrackLabel, 0);
        // `place` has set Record track to Not visible; as before, two backs return to the map
        // screen.
        back();
        back();
        // Only the left bar empties; the right button, set separately, stays.
        assertEquals(0, bar(next, "leftBar").size());
        assertEquals(1, bar(next, "rightBar").size());
    }
}
