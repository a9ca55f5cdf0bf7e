/*
 * Opens the settings from the main panel and changes one setting of each editor kind, checking
 * both the stored value and the effect its listener applies. The kinds are a choice spinner, a
 * toggle, a colour button, a self-resetting toggle and a checked number field. The app is then
 * exited, the stored properties are read through a fresh store, and a second activity must apply
 * the stored orientation at its start. The stages run in order in the same app.
 */
package fendelor.apps.navBrowser;

import static fendelor.apps.navBrowser.NavBrowserStart.choose;
import static fendelor.apps.navBrowser.NavBrowserStart.field;
import static fendelor.apps.navBrowser.NavBrowserStart.find;
import static fendelor.apps.navBrowser.NavBrowserStart.tapButton;
import static fendelor.apps.navBrowser.NavBrowserStart.tapRow;
import static fendelor.apps.navBrowser.NavBrowserStart.top;
import static fendelor.apps.navBrowser.NavBrowserStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppController;
import unnamed.AppStrings;
import unnamed.ColorPalette;
import unnamed.PropertyStore;

/**
 * The settings' groups open from the main panel; a choice, a toggle, a colour and a number change
 * their settings, the listeners apply them, a number the editor checks is refused, and the settings
 * are read back at the next start.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsChangeTest {

    /**
     * Reads from the app's shared property store, so it reflects a change as soon as an editor
     * writes it.
     */
    static String setting(String key) {
        return PropertyStore.getInstance().getString(key);
    }

    /** The colour setting's button, which shows the name of the colour it holds. */
    static Button colour(String key) {
        // The button is found by the label of the colour the setting currently holds, so after a
        // change it is looked up by the new colour's name.
        return find(top(), Button.class, ColorPalette.getInstance().getColor(setting(key)).label);
    }

    @Test
    public void eachEditorKindChangesItsSettingAndTheNextStartReadsIt() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        ListView groups = find(top(), ListView.class, null);
        java.util.List<String> shown = new java.util.ArrayList<>();
        for (int i = 0; i < groups.getCount(); i++) {
            shown.add(String.valueOf(groups.getAdapter().getItem(i)));
        }
        // The groups must appear in exactly this order; the 3D group is matched by its literal
        // label.
        assertEquals(java.util.Arrays.asList(AppStrings.LicenseLabel, AppStrings.MapsSettingsLabel, AppStrings.TrackSettingsLabel,
                AppStrings.WaypointLabel, AppStrings.GpsSettingsLabel, "3D", AppStrings.ChangeDirectoryTextParts[0],
                AppStrings.NmsLabel, AppStrings.SoundsLabel, AppStrings.DisplayLabel, AppStrings.StatisticsLabel), shown);
        tapRow(AppStrings.DisplayLabel);
        assertNotNull("the Display group's settings", field(AppStrings.DisplayOrientationLabel));

        // a choice: the screen orientation, which its listener hands to the host
        Spinner orientation = find(field(AppStrings.DisplayOrientationLabel), Spinner.class, null);
        // Entry 1 is stored as "1" and makes the host request landscape; entry 2 is stored as "2"
        // and requests sensor-based rotation.
        choose(orientation, 1);
        assertEquals("1", setting("disp.format"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.getRequestedOrientation());
        choose(orientation, 2);
        assertEquals("2", setting("disp.format"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, app.getRequestedOrientation());

        // a toggle: transparency, which its listener applies to the menus' colours
        Spinner transparency = find(field(AppStrings.TransparencyLabel), Spinner.class, null);
        // Entry 1 stores "false" and entry 0 stores "true", and the listener updates
        // AppController.translucentColors to match.
        choose(transparency, 1);
        assertEquals("false", setting("transparency"));
        assertFalse(AppController.translucentColors);
        choose(transparency, 0);
        assertEquals("true", setting("transparency"));
        assertTrue(AppController.translucentColors);

        // a colour: the track's, chosen from the colour list
        String[] colours = {AppStrings.ColorRed, AppStrings.ColorBlue};
        // The second pass clicks the button found by the first chosen colour's label, so it tests
        // that the button's label followed the change.
        for (String chosen : colours) {
            colour("trk.color").performClick();
            NavBrowserStart.settle(1000);
            assertNotNull("the colour list", find(top(), Button.class, AppStrings.NewColorLabel));
            tapButton(chosen);
            assertEquals(chosen, ColorPalette.getInstance().getColor(setting("trk.color")).label);
            assertNotNull("the setting shows its colour", colour("trk.color"));
        }
        NavBrowserStart.screenshot(app, "settings-display.png");
        tapButton(AppStrings.BackLabel);

        // a toggle with its own listener: syncing the contacts runs once, then the setting is off again
        tapRow(AppStrings.NmsLabel);
        choose(find(field(AppStrings.SyncOwnContactsLabel), Spinner.class, null), 0);
        // The listener runs the sync and then resets the setting to "false" itself; the code waits
        // for that reset.
        assertTrue("synced, then off", NavBrowserStart.until(() -> "false".equals(setting("sync PIM")), NavBrowserStart.WAIT));
        tapButton(AppStrings.BackLabel);

        // a number: the 3D view's frames per second, 5 to 30; out of range or empty is refused
        tapRow("3D");
        EditText fps = find(field(AppStrings.FramesPerSecondOverviewLabel), EditText.class, null);
        // Each value is typed into the field and checked against the store: 25 and 12 are
        // accepted.
        type(fps, "25");
        assertEquals("25", setting("prop_3d_fps_normal"));
        type(fps, "12");
        assertEquals("12", setting("prop_3d_fps_normal"));
        // 40 is above 30, 4 is below 5, and the empty string is refused too, so the stored value
        // stays at the last accepted 12.
        for (String refused : new String[] {"40", "4", ""}) {
            type(fps, refused);
            assertEquals(refused + " refused", "12", setting("prop_3d_fps_normal"));
        }
        tapButton(AppStrings.BackLabel);
        // Two backs: one leaves the 3D group and one leaves the settings list.
        tapButton(AppStrings.BackLabel);

        // the next start reads them back from the store on the device
        NavBrowserStart.tapPanel(app, 0, AppStrings.ExitLabel);
        NavBrowserStart.ended(app);
        assertTrue("the app ended", app.isFinishing());
        // A new PropertyStore over the same store reads what the exit wrote, independent of the
        // running instance.
        PropertyStore stored = new PropertyStore(AppStrings.IconPropertyName, "properties");
        assertEquals("2", stored.getString("disp.format"));
        assertEquals("true", stored.getString("transparency"));
        assertEquals(AppStrings.ColorBlue, ColorPalette.getInstance().getColor(stored.getString("trk.color")).label);
        assertEquals("12", stored.getString("prop_3d_fps_normal"));
        NavBrowser next = Robolectric.buildActivity(NavBrowser.class, NavBrowserStart.launcherIntent()).setup().get();
        NavBrowserStart.settle(4000);
        // The second activity must request sensor rotation again, from the stored "2".
        assertEquals("the new start turns the screen as set", ActivityInfo.SCREEN_ORIENTATION_SENSOR, next.getRequestedOrientation());
    }
}
