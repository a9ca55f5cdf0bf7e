/*
 * Exercises the map list's long-press commands on a fresh device with one local map. shows polls
 * until the open dialog's rows equal the expected list in order. prescaling finds a map's
 * prescaling setting by scanning all property keys, and command long-presses a row and taps the
 * chosen command. The test copies the map to a second folder and refreshes, moves the map into a
 * group and out again, sets its prescaling and deletes it, checking the list and the stored
 * settings after each step.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.PropertyStore;

/**
 * The map list's commands: Update reads the maps folder again, a map moves to a group of its
 * own and out of it again, its prescaling is set, and Delete map removes its folder.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapListTest {

    static boolean shows(List<String> rows) throws InterruptedException {
        // The dialog is checked first because the rows are read from it. List equality needs the
        // same rows in the same order, so each expected list is written in display order.
        return NavBrowserStart.until(() -> NavBrowserStart.dialog() != null && rows.equals(MapOpenTest.rows()), 30000);
    }

    /** The prescaling setting of the map whose atlas is at that path below the data folder. */
    static String prescaling(String atlas) {
        // All keys are scanned because the key carries more before the atlas path. A key that
        // starts with MapPrescaling. and ends with "/" plus the path matches, and the first match
        // wins.
        for (Enumeration<?> keys = PropertyStore.getInstance().getKeys(); keys.hasMoreElements();) {
            String key = String.valueOf(keys.nextElement());
            if (key.startsWith("MapPrescaling.") && key.endsWith("/" + atlas)) {
                return PropertyStore.getInstance().getString(key);
            }
        }
        // null when no prescaling has been set for that map.
        return null;
    }

    /** A long press on the row, then its command in the menu that opens. */
    static void command(String row, String command) throws InterruptedException {
        NavBrowserStart.longPressRow(row);
        NavBrowserStart.tapRow(command);
    }

    @Test
    public void mapListCommandsChangeTheListAndTheSettings() throws Exception {
        File maps = MapOpenTest.freshDeviceWithLocalMap();
        NavBrowser app = NavBrowserFirstStartTest.startToMapList();
        assertTrue(shows(Arrays.asList("Net maps", "Testmap")));

        // Update reads the maps folder again: a map copied there meanwhile shows (the map server's
        // newer list is for the full version)
        File second = new File(maps, "maps/Second");
        second.mkdirs();
        // Every file is copied, but only the .mf files are rewritten. ISO-8859-1 maps each byte to
        // one char and back unchanged, and the map's name is swapped so the copy lists under its
        // own name.
        for (File file : new File(maps, "maps/Testmap").listFiles()) {
            byte[] bytes = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".mf")) {
                bytes = new String(bytes, "ISO-8859-1").replace("Testmap", "Second").getBytes("ISO-8859-1");
            }
            Files.write(new File(second, file.getName()).toPath(), bytes);
        }
        NavBrowserStart.tapButton(AppStrings.OptionsLabel);
        NavBrowserStart.tapRow(AppStrings.RefreshLabel);
        assertTrue(shows(Arrays.asList("Net maps", "Second", "Testmap")));

        // the map into a group of its own, and out of it again (the groups are a setting)
        command("Testmap", AppStrings.SatelliteLabel);
        // The typed name becomes a group row of its own. The map then shows only inside it, so the
        // top level lists Local in place of Testmap.
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.top(), EditText.class, null), "Local");
        NavBrowserStart.tapButton("Hinzuf\u00fcgen"); // the group dialog's Add (GroupOptionsDialog)
        assertTrue(shows(Arrays.asList("Local", "Net maps", "Second")));
        // The groups setting stores a group as its name, a comma and the map, closed by a
        // semicolon.
        assertTrue(PropertyStore.getInstance().getString("maps_group").contains("Local,Testmap;"));
        NavBrowserStart.tapRow("Local");
        command("Testmap", AppStrings.RemoveFromGroupLabel);
        assertTrue(shows(Arrays.asList("Net maps", "Second", "Testmap")));
        // Taken out of its group, the map leaves no entry in the setting at all.
        assertFalse(PropertyStore.getInstance().getString("maps_group").contains("Testmap"));

        // prescaling x2: the map's setting
        command("Testmap", AppStrings.MapPrescalingLabel);
        NavBrowserStart.find(NavBrowserStart.top(), RadioButton.class, AppStrings.MapPrescalingLabel + " x2").performClick();
        NavBrowserStart.tapButton(AppStrings.NextLabel);
        // The x2 choice is stored as "1"; the wait allows for the setting being written after
        // Next.
        assertTrue(NavBrowserStart.until(() -> "1".equals(prescaling("maps/Testmap/atlas.mf")), NavBrowserStart.WAIT));

        // Delete map: its folder goes, and so does its row
        MapOpenTest.openMapList(app);
        command("Testmap", AppStrings.DeleteMapLabel);
        NavBrowserStart.tapButton(AppStrings.YesLabel);
        assertTrue(NavBrowserStart.until(() -> !new File(maps, "maps/Testmap").exists(), 30000));
        // The copy's atlas is still there, so Delete map removed only the chosen map's folder.
        assertTrue(new File(maps, "maps/Second/atlas.mf").exists());
        assertTrue(shows(Arrays.asList("Net maps", "Second")));
    }
}
