/*
 * Checks that a settings profile round-trips through profile.txt in the data folder. One NMS
 * template is stored and transparency is turned off before Save profile. The file must hold both
 * sections. The template store is then emptied and transparency turned back on, so that after Load
 * profile only the file can have restored them. Both commands run on the app's task queue, so each
 * step waits for its message dialog.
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

import android.widget.Spinner;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppController;
import unnamed.AppStrings;
import unnamed.PropertyStore;
import unnamed.SendRequest;

/** The settings list's Save profile writes profile.txt in the data folder; Load profile reads it back into the settings. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsProfileTest {

    /** In the Display group, the transparency set to its entry at that index (0 on, 1 off); back to the settings list. */
    static void transparency(int index) throws InterruptedException {
        tapRow(AppStrings.DisplayLabel);
        choose(find(field(AppStrings.TransparencyLabel), Spinner.class, null), index);
        tapButton(AppStrings.BackLabel);
    }

    @Test
    public void aSavedProfileLoadsBackIntoTheSettings() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File profile = new File(NavBrowserFirstStartTest.dataFolder(), "profile.txt");
        // an NMS template kept on the device (as the NMS menu stores one)
        new SendRequest(256 | 1, null, "+43123456", "Hut", null).submit();
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        // Index 1 turns transparency off, so "transparency=false" must be in the saved file.
        transparency(1);

        tapButton(AppStrings.OptionsLabel);
        tapRow(AppStrings.SaveProfileLabel);
        // written on the app's task queue, then its message shows
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.ProfileSavedMessage), NavBrowserStart.WAIT));
        String text = new String(Files.readAllBytes(profile.toPath()), "UTF-8");
        // The file has a template section and a properties section; the template's line starts
        // right after its header.
        assertTrue(text, text.contains("---nms-tpl---\n") && text.contains("---properties---\n"));
        assertTrue(text, text.contains("\ntransparency=false\n"));
        assertTrue(text, text.contains("---nms-tpl---\nt=nms&n=Hut&"));
        // Lets the saved message's dialog finish before the settings are opened again.
        NavBrowserStart.settle(1000);

        // Emptying the templates makes sure the template counted below comes only from the loaded
        // file.
        SendRequest.reset(256);
        assertEquals(0, SendRequest.loadAll(256).length);
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        // Index 0 turns transparency on, so the later false can only come from the profile.
        transparency(0);
        assertTrue(AppController.translucentColors);
        tapButton(AppStrings.OptionsLabel);
        tapRow(AppStrings.LoadProfileLabel);
        // read on the app's task queue, then its message shows
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.ProfileLoadedRestartMessage), NavBrowserStart.WAIT));
        // Loading sets the stored value, and the listener applies it to
        // AppController.translucentColors as well.
        assertEquals("false", PropertyStore.getInstance().getString("transparency"));
        assertFalse("its listener applied it", AppController.translucentColors);
        SendRequest[] templates = SendRequest.loadAll(256);
        assertEquals("the template is back", 1, templates.length);
        assertEquals("Hut", templates[0].name);
        // The file's content is unchanged, so loading only read it.
        assertEquals(text, new String(Files.readAllBytes(profile.toPath()), "UTF-8"));
    }
}
