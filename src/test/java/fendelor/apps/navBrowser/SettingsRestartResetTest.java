/*
 * Drives the settings screens through the UI, using helpers from NavBrowserStart, from a first
 * start to the Settings panel and into the group that holds the data folder setting. That
 * setting's item menu offers Reset and Edit. After each step the stored value is read back from
 * PropertyStore under the key "app", so each assertion checks what the UI wrote and not what it
 * shows. Closing the screens then raises the restart question.
 */
package fendelor.apps.navBrowser;

import static fendelor.apps.navBrowser.NavBrowserStart.field;
import static fendelor.apps.navBrowser.NavBrowserStart.find;
import static fendelor.apps.navBrowser.NavBrowserStart.tapButton;
import static fendelor.apps.navBrowser.NavBrowserStart.tapRow;
import static fendelor.apps.navBrowser.NavBrowserStart.top;
import static fendelor.apps.navBrowser.NavBrowserStart.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.PropertyStore;

/**
 * The settings' text editor, restart question and reset: the data folder setting is edited through its item's
 * menu (Edit), its listener asks about the data, leaving the settings asks for a restart (the setting
 * needs one), and Reset empties it after asking.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsRestartResetTest {

    /** A long press on the setting's title opens its item's menu; then the entry with that label. */
    static void itemMenu(String title, String entry) throws InterruptedException {
        // The long press goes to the TextView found by its title inside the setting's field. The
        // short settle lets the item menu appear before tapRow looks for the entry in it.
        find(field(title), TextView.class, title).performLongClick();
        NavBrowserStart.settle(1000);
        tapRow(entry);
    }

    @Test
    public void resetAsksThenEmptiesATextSettingWhichNeedsARestartAndEditTypesANewOne() throws Exception {
        // The folder is read right after the first start, so the No branch can be compared with
        // the value the app chose itself.
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        String folder = PropertyStore.getInstance().getString("app");
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        // The first part of the change-directory text is the row label of the group that holds the
        // data folder setting.
        tapRow(AppStrings.ChangeDirectoryTextParts[0]);

        itemMenu(AppStrings.AppDirectoryLabel, AppStrings.ResetLabel);
        // The question's text is the Reset label followed by a question mark, searched on the
        // topmost window.
        assertNotNull("Reset asks first", find(top(), TextView.class, AppStrings.ResetLabel + "?"));
        tapButton(AppStrings.NoLabel);
        assertEquals("No keeps it", folder, PropertyStore.getInstance().getString("app"));
        // The menu is opened again because No closed the question and left the setting as it was.
        itemMenu(AppStrings.AppDirectoryLabel, AppStrings.ResetLabel);
        tapButton(AppStrings.YesLabel);
        assertEquals("Yes empties it", "", PropertyStore.getInstance().getString("app"));

        // out of the group and the settings list: the data folder needs a restart
        tapButton(AppStrings.BackLabel);
        // The first Back leaves the group and the second leaves the settings list. Only then is
        // the restart question shown, since the emptied setting needs one.
        tapButton(AppStrings.BackLabel);
        assertNotNull("restart question", find(top(), TextView.class, AppStrings.RestartRequiredMessage));
        NavBrowserStart.screenshot(app, "settings-restart.png");
        // Back dismisses the restart question so that the main panel can be tapped again.
        tapButton(AppStrings.BackLabel);

        // the text editor: Edit in the item's menu, a new folder typed; its listener asks about the data
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        tapRow(AppStrings.ChangeDirectoryTextParts[0]);
        itemMenu(AppStrings.AppDirectoryLabel, AppStrings.EditLabel);
        // This is a real folder under the external storage root, created first so that the typed
        // path names an existing directory.
        File other = new File(Environment.getExternalStorageDirectory(), "other");
        other.mkdirs();
        type(find(top(), EditText.class, null), "file://" + other.getPath() + "/");
        tapButton(AppStrings.OkLabel);
        assertEquals("file://" + other.getPath() + "/", PropertyStore.getInstance().getString("app"));
        // Saving the new folder runs the setting's listener, whose dialog with the copy options
        // title is on top after OK.
        assertNotNull("its listener asks what becomes of the data", find(top(), TextView.class, AppStrings.CopyOptionsTitle));
    }
}
