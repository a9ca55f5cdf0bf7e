/*
 * End-to-end test of moving the data folder. It seeds a map and a track in the first-start folder,
 * enters a sibling "moved" folder as the new directory in the settings, and runs the copy with
 * both options ticked. It then checks the copied contents, the deleted old folder, the restart
 * prompt and the app ending. A second start checks that the new folder is used without a
 * first-start question, that the log goes there and that a user's test.txt is kept.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/** The settings' application directory: the data is copied to the new folder, the old one deleted, the app restarts on the new one. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDirectoryTest {

    @Test
    public void theDataMovesToTheChosenFolderAndTheNextStartUsesIt() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File old = NavBrowserFirstStartTest.dataFolder();
        // A map file with known text, so the copy can be checked byte for byte at its new place.
        File map = new File(old, "maps/Valley/map.mf");
        map.getParentFile().mkdirs();
        Files.write(map.toPath(), "name=Valley\n".getBytes("UTF-8"));
        File track = new File(old, "tracks/walk.trk");
        track.getParentFile().mkdirs();
        Files.write(track.toPath(), "track".getBytes("UTF-8"));
        // The target sits beside the old folder, so deleting the old one does not touch it.
        File moved = new File(old.getParentFile(), "moved");

        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        NavBrowserStart.tapRow(AppStrings.ChangeDirectoryTextParts[0]);
        // the folder's row: a long press offers its commands, Edit asks for the new value
        ((View) NavBrowserStart.find(NavBrowserStart.top(), EditText.class, null).getParent().getParent().getParent()).performLongClick();
        NavBrowserStart.settle(1000);
        NavBrowserStart.tapRow(AppStrings.EditLabel);
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.top(), EditText.class, null), "file://" + moved.getAbsolutePath() + "/");
        NavBrowserStart.tapButton(AppStrings.OkLabel);

        // the copy options: maps are copied, the old folder is deleted (both ticked)
        assertTrue(NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, AppStrings.CopyOptions[0]).isChecked());
        assertTrue(NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, AppStrings.CopyOptions[1]).isChecked());
        NavBrowserStart.screenshot(app, "app-directory.png");
        NavBrowserStart.tapButton(AppStrings.NextLabel);
        // All three must hold at once: a dialog is shown, it has an OK button, and the app's
        // description contains the restart message.
        assertTrue("the restart prompt", NavBrowserStart.until(() -> NavBrowserStart.dialog() != null
                && NavBrowserStart.find(NavBrowserStart.top(), Button.class, AppStrings.OkLabel) != null
                && String.valueOf(NavBrowserStart.describe(app)).contains(AppStrings.RestartRequiredMessage), NavBrowserStart.WAIT));
        assertEquals("name=Valley\n", new String(Files.readAllBytes(new File(moved, "maps/Valley/map.mf").toPath()), "UTF-8"));
        assertTrue(new File(moved, "tracks/walk.trk").exists());
        assertFalse(old + " deleted", old.exists());
        NavBrowserStart.tapButton(AppStrings.OkLabel);
        // Confirming the prompt must end the activity; isFinishing is polled up to WAIT.
        assertTrue("the app ended", NavBrowserStart.until(app::isFinishing, NavBrowserStart.WAIT));

        // a file of the user's named test.txt in the data folder outlives the start's writability probe
        File mine = new File(moved, "test.txt");
        Files.write(mine.toPath(), "mine".getBytes("UTF-8"));
        // A fresh activity built from the launcher intent stands for the next start of the app.
        Robolectric.buildActivity(NavBrowser.class, NavBrowserStart.launcherIntent()).setup().get();
        NavBrowserStart.settle(4000);
        // No first-start dialog means the stored directory was found and accepted.
        assertNull("no first-start question", NavBrowserStart.dialog());
        // Absolute files are compared, so relative and absolute forms of the same path match.
        assertEquals(moved.getAbsoluteFile(), NavBrowserFirstStartTest.dataFolder().getAbsoluteFile());
        assertTrue("the log goes to the new folder", new File(moved, "navlog.txt").exists());
        assertTrue("test.txt kept", mine.exists());
        assertEquals("mine", new String(Files.readAllBytes(mine.toPath()), "UTF-8"));
        // (the exit saved the session's state and log under the old path; the data stays moved)
        assertFalse(new File(old, "maps").exists() || new File(old, "tracks").exists());
    }
}
