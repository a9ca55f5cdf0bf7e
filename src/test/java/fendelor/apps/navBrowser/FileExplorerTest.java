/*
 * Drives the file explorer through the sound settings' audio file picker, on files the test writes
 * into the data folder's sounds folder. rows() reads the explorer's list as strings, and shows()
 * waits until they match exactly, in order. Copy, cut and delete are reached through command() by
 * a long press on a row, and sorting, new folders and roots through option(). Names typed with
 * enter() confirm with OK. Each step starts from the listing the step before it left, so the order
 * of the steps matters.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/** The file explorer, opened by the sound settings' audio file picker, works on the files of the sounds folder. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileExplorerTest {

    /** The explorer's rows, from the top. */
    static List<String> rows() {
        // The topmost window's ListView holds the rows. When there is none, the list of rows stays
        // empty.
        ListView list = NavBrowserStart.find(NavBrowserStart.top(), ListView.class, null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            // Each row's view is built through the adapter, and its first TextView gives the row's
            // text.
            rows.add(String.valueOf(NavBrowserStart.find(list.getAdapter().getView(i, null, list), TextView.class, null).getText()));
        }
        return rows;
    }

    static boolean shows(List<String> rows) throws InterruptedException {
        // Exact equality with the whole list: the same names in the same order, and nothing extra.
        return NavBrowserStart.until(() -> NavBrowserStart.dialog() != null && rows.equals(rows()), NavBrowserStart.WAIT);
    }

    static void write(File file, String text, long time) throws Exception {
        // Parent folders are created first, so the file can sit in a folder that does not yet
        // exist.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        // A fixed modification time makes the date sort predictable. ring.wav (1100000000000) is
        // newer than beep.mp3 (1000000000000).
        file.setLastModified(time);
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** A long press on the row, then its command in the menu that opens. */
    static void command(String row, String command) throws InterruptedException {
        NavBrowserStart.longPressRow(row);
        NavBrowserStart.tapRow(command);
    }

    /** The Options button, then the command in its menu. */
    static void option(String command) throws InterruptedException {
        NavBrowserStart.tapButton(AppStrings.OptionsLabel);
        NavBrowserStart.tapRow(command);
    }

    /** Types the text into the dialog's field, then OK. */
    static void enter(String text) throws InterruptedException {
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.top(), EditText.class, null), text);
        NavBrowserStart.tapButton(AppStrings.OkLabel);
    }

    @Test
    public void filesAreSortedRenamedCopiedMovedDeletedAndSentAndRootsAdded() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File sounds = new File(NavBrowserFirstStartTest.dataFolder(), "sounds");
        File alarms = new File(sounds, "alarms");
        write(new File(sounds, "beep.mp3"), "beep", 1000000000000L);
        write(new File(sounds, "ring.wav"), "ring", 1100000000000L);
        write(new File(alarms, "ring.wav"), "old", 1200000000000L);

        // settings, sounds, a sound's options (long press), its audio file: the explorer on the sounds folder
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        NavBrowserStart.tapRow(AppStrings.SoundsLabel);
        // A long press on the first sound's CheckBox opens that sound's options.
        NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, null).performLongClick();
        NavBrowserStart.settle(1000);
        NavBrowserStart.tapRow(">");
        // The ">" row and Choose open the explorer on the sounds folder.
        NavBrowserStart.tapButton(AppStrings.ChooseLabel);
        // ".." and "Keine" stay the first two rows of the sounds folder in every sort order.
        assertTrue("newest first", shows(List.of("..", "Keine", "alarms", "ring.wav", "beep.mp3")));
        NavBrowserStart.screenshot(app, "explorer.png");

        option(AppStrings.SortByNameLabel);
        // The sort by name keeps the descending direction, giving ring, beep, alarms. The
        // Ascending option that follows reverses it.
        assertTrue(shows(List.of("..", "Keine", "ring.wav", "beep.mp3", "alarms")));
        option(AppStrings.AscendingLabel);
        assertTrue(shows(List.of("..", "Keine", "alarms", "beep.mp3", "ring.wav")));

        command("beep.mp3", AppStrings.RenameLabel);
        // Only the base name is typed, and the extension is kept: beep.mp3 becomes chime.mp3,
        // still holding "beep".
        enter("chime");
        assertTrue(shows(List.of("..", "Keine", "alarms", "chime.mp3", "ring.wav")));
        assertEquals("beep", read(new File(sounds, "chime.mp3")));

        // copy onto a folder that holds the name already: asked, then overwritten
        command("ring.wav", AppStrings.CopyLabel);
        command("alarms", AppStrings.PasteLabel);
        // The overwrite question names the target by its path below the data folder.
        assertTrue("asked to overwrite", NavBrowserStart.describe(app).contains("'sounds/alarms/ring.wav'"));
        NavBrowserStart.tapButton(AppStrings.YesLabel);
        // The overwrite may finish after Yes returns, so the test polls. A read that fails
        // meanwhile counts as not yet done.
        assertTrue(NavBrowserStart.until(() -> {
            try {
                return read(new File(alarms, "ring.wav")).equals("ring");
            } catch (Exception e) {
                return false;
            }
        }, NavBrowserStart.WAIT));
        // A copy leaves its source in place.
        assertTrue(new File(sounds, "ring.wav").exists());

        command("chime.mp3", AppStrings.CutLabel);
        command("alarms", AppStrings.PasteLabel);
        // Cut and paste move the file: chime.mp3 leaves the sounds folder and turns up in alarms
        // with its content.
        assertTrue(shows(List.of("..", "Keine", "alarms", "ring.wav")));
        assertEquals("beep", read(new File(alarms, "chime.mp3")));

        command("ring.wav", AppStrings.DeleteLabel);
        // Delete asks first, and Yes carries it out.
        NavBrowserStart.tapButton(AppStrings.YesLabel);
        assertTrue(shows(List.of("..", "Keine", "alarms")));
        assertFalse(new File(sounds, "ring.wav").exists());

        option(AppStrings.NewFolderLabel);
        enter("mine");
        assertTrue(shows(List.of("..", "Keine", "alarms", "mine")));
        assertTrue(new File(sounds, "mine").isDirectory());

        // copied, then pasted into its own folder (capitals in its path): the same file, a hint, its content kept
        option(AppStrings.NewFolderLabel);
        enter("Tones");
        // The file is written outside the explorer after the dialog made the folder, then found by
        // opening that folder.
        write(new File(sounds, "Tones/tone.mp3"), "tone", 1400000000000L);
        NavBrowserStart.tapRow("Tones");
        command("tone.mp3", AppStrings.CopyLabel);
        command("tone.mp3", AppStrings.PasteLabel);
        assertTrue("source and target identical", NavBrowserStart.until(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                .contains(AppStrings.SourceTargetIdenticalMessage), NavBrowserStart.WAIT));
        // Pasting a file onto itself leaves its content untouched.
        assertEquals("tone", read(new File(sounds, "Tones/tone.mp3")));
        NavBrowserStart.tapRow("..");

        // into a folder; a file sent: the host's mail app gets it
        NavBrowserStart.tapRow("alarms");
        assertTrue(shows(List.of("..", "chime.mp3", "ring.wav")));
        command("chime.mp3", AppStrings.SendLabel);
        // The send request is recorded by the application's shadow. It uses ACTION_SEND_MULTIPLE
        // even for a single file.
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> files = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The first stream's path is compared as an absolute path, so either path form passes.
        assertEquals(new File(alarms, "chime.mp3").getAbsolutePath(), new File(files.get(0).getPath()).getAbsolutePath());

        // renamed onto a name another file holds: "Rename failed", both files stay
        write(new File(alarms, "gong.mp3"), "gong", 1300000000000L);
        command("chime.mp3", AppStrings.RenameLabel);
        enter("gong");
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.ErrorRenameFailedMessage), NavBrowserStart.WAIT));
        assertEquals("beep", read(new File(alarms, "chime.mp3")));
        assertEquals("gong", read(new File(alarms, "gong.mp3")));
        // back from the error to the Rename dialog, and from there to the folder
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        // The first Back closes the error, and the second closes the Rename dialog.
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        assertTrue(NavBrowserStart.until(() -> rows().contains(".."), NavBrowserStart.WAIT));

        // up to the storage roots: a root added, then all removed
        for (int up = 0; up < 20 && rows().contains(".."); up++) {
            NavBrowserStart.tapRow("..");
            // the folder's rows come in from the top, ".." first (the roots have none)
            assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialog() != null && !rows().isEmpty(), NavBrowserStart.WAIT));
        }
        // A folder beside the data folder, which does not exist before the root is added.
        File extra = new File(sounds.getParentFile().getParentFile(), "extra");
        option("Root hinzuf\u00fcgen");
        enter(extra.getAbsolutePath());
        // A root shows as its absolute path with a trailing "/".
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialog() != null && rows().contains(extra.getAbsolutePath() + "/"), NavBrowserStart.WAIT));
        // Adding the root also creates its folder.
        assertTrue(extra.isDirectory());
        option("Alle Roots entfernen");
        // After all roots are removed, the list is not empty but no longer has the added root.
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialog() != null && !rows().isEmpty() && !rows().contains(extra.getAbsolutePath() + "/"), NavBrowserStart.WAIT));
    }
}
