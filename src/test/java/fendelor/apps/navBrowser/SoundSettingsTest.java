/*
 * Exercises the Sound settings end to end, with Robolectric's tone generator, vibrator, media
 * player and media recorder shadows in place of the device's audio. The saved choices live in
 * PropertyStore under sound_config as entries separated by @, each a list of key=value pairs
 * separated by semicolons. The helpers read the first entry, so each step can be checked against
 * the exact string the app wrote. The companion service from NavBrowserStart.phone supplies the
 * recorder whose shadow and output file are inspected.
 */
package fendelor.apps.navBrowser;

import static fendelor.apps.navBrowser.NavBrowserStart.field;
import static fendelor.apps.navBrowser.NavBrowserStart.find;
import static fendelor.apps.navBrowser.NavBrowserStart.tapRow;
import static fendelor.apps.navBrowser.NavBrowserStart.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.media.MediaRecorder;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import onyx.services.ServerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.util.DataSource;
import unnamed.AppStrings;
import unnamed.PropertyStore;

/**
 * The Sound settings: an event's sound switched off and on, then its own screen: vibrate, play,
 * an audio file chosen in the file browser, a sound recorded (the companion service's recorder), the
 * default back; the choices are saved.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundSettingsTest {

    static String config() {
        // Read fresh on each call, so assertions always see the latest save.
        return PropertyStore.getInstance().getString("sound_config");
    }

    /** The first sound's part of the saved choices (the sound of "GPS signal available"). */
    static String first() {
        // Entries are joined by @, so "id=0;enabled=1;vibrate=1@..." gives
        // "id=0;enabled=1;vibrate=1".
        return config().split("@")[0];
    }

    static void tap(String label) throws InterruptedException {
        // Searches only the topmost window, so a button with the same label behind a dialog is not
        // hit.
        find(top(), Button.class, label).performClick();
        NavBrowserStart.settle(1000);
    }

    /** The dialog's own Back button (the sound screen has an item with the same word). */
    static void back() throws InterruptedException {
        ((AlertDialog) NavBrowserStart.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the dialog close before the next lookup.
        NavBrowserStart.settle(1000);
    }

    @Test
    public void aSoundIsSwitchedVibratedChosenRecordedAndPlayed() throws Exception {
        // The companion service is obtained before the app starts, so its recorder and file can be
        // read later.
        ServerService companion = NavBrowserStart.phone();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source reports a 1000 ms length with no preparation delay, so playback starts
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each player the app creates is collected, so the newest one can be checked after Play.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File sounds = new File(NavBrowserFirstStartTest.dataFolder(), "sounds");
        sounds.mkdirs();
        // 64 zero bytes are enough, because the media player is shadowed and never decodes the
        // file.
        Files.write(new File(sounds, "bell.mp3").toPath(), new byte[64]);

        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        tapRow(AppStrings.SoundsLabel);
        // All six events must be listed as check boxes before one of them is used.
        for (String event : new String[] {AppStrings.GpsSignalAvailableLabel, AppStrings.GpsSignalLostLabel, AppStrings.TrackLostLabel,
                AppStrings.NmsReceivedLabel, AppStrings.TurnLeftLabel, AppStrings.TurnRightLabel}) {
            assertNotNull(event, find(top(), CheckBox.class, event));
        }
        CheckBox gps = find(top(), CheckBox.class, AppStrings.GpsSignalAvailableLabel);
        gps.performClick();
        NavBrowserStart.settle(500);
        // Switching off writes enabled=0 and leaves vibrate=1 as it was.
        assertEquals("id=0;enabled=0;vibrate=1", first());
        // The tone count before switching on, so the next assertions measure only the tones played
        // afterwards.
        int tones = ShadowToneGenerator.getPlayedTones().size();
        gps.performClick();
        NavBrowserStart.settle(500);
        assertEquals("id=0;enabled=1;vibrate=1", first());
        assertEquals("switched on, it plays", tones + 1, ShadowToneGenerator.getPlayedTones().size());
        // The vibrator's shadow records the last duration asked for, here 1000 ms.
        assertEquals("and vibrates", 1000, Shadows.shadowOf((Vibrator) app.getSystemService("vibrator")).getMilliseconds());

        // The > button sits in the check box's grandparent row and opens that event's own screen.
        find((View) gps.getParent().getParent(), Button.class, ">").performClick();
        NavBrowserStart.settle(1000);
        EditText source = find(field(AppStrings.SourceLabel), EditText.class, null);
        // No file has been chosen yet, so the source shows Standard.
        assertEquals("Standard", source.getText().toString());
        find(top(), CheckBox.class, AppStrings.VibrateLabel).performClick();
        NavBrowserStart.settle(500);
        assertEquals("id=0;enabled=1;vibrate=0", first());
        tap(AppStrings.PlayLabel);
        // Play with the standard source plays a tone: one more than after switching on, tones + 2
        // in all.
        assertEquals(tones + 2, ShadowToneGenerator.getPlayedTones().size());
        NavBrowserStart.screenshot(app, "sound-options.png");

        // an audio file from the sounds folder, chosen in the file browser
        tap(AppStrings.ChooseLabel);
        tapRow("bell.mp3");
        assertEquals("bell.mp3", source.getText().toString());
        // A chosen file adds a soundfile key after vibrate, its value ending in the file's path
        // under sounds.
        assertTrue(first(), first().startsWith("id=0;enabled=1;vibrate=0;soundfile=") && first().endsWith("sounds/bell.mp3"));
        tap(AppStrings.PlayLabel);
        // Play with a file uses a media player, not a tone, and the newest created player is the
        // one checked.
        ShadowMediaPlayer played = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource("file://" + new File(sounds, "bell.mp3").getPath()), played.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());

        // a recording of its own, by the companion service's recorder, into the sounds folder
        tap(AppStrings.RecordingLabel);
        tap(AppStrings.StartActionLabel);
        // The recorder is a field of the companion service, so its shadow reports how it was set
        // up.
        ShadowMediaRecorder recorder = Shadows.shadowOf(companion.recorder);
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        // The recording is named after the event label with .mp4, inside the sounds folder.
        assertTrue(companion.file, companion.file.endsWith("sounds/" + AppStrings.GpsSignalAvailableLabel + ".mp4"));
        assertNotNull("the button says Stop", find(top(), Button.class, AppStrings.StopActionLabel));
        NavBrowserStart.screenshot(app, "sound-record.png");
        tap(AppStrings.StopActionLabel);
        // Closing the recording dialog leaves the recording's file name in the source field.
        back();
        assertEquals(AppStrings.GpsSignalAvailableLabel + ".mp4", source.getText().toString());
        assertTrue(first(), first().endsWith("sounds/" + AppStrings.GpsSignalAvailableLabel + ".mp4"));

        // its reset item (EN: "Back") takes the default again
        find(top(), Button.class, AppStrings.ResetActionLabel).performClick();
        NavBrowserStart.settle(500);
        // Reset removes the soundfile key and the source shows Standard again, while vibrate stays
        // 0.
        assertEquals("Standard", source.getText().toString());
        assertEquals("id=0;enabled=1;vibrate=0", first());
        // Two dialog Backs leave the event's screen and then the sound list, and after that the
        // soundfile key is gone.
        back();
        back();
        assertFalse(config(), config().contains("soundfile"));
        // A new PropertyStore on the same names reads what was written to storage, so the check
        // covers more than the in-memory value.
        assertEquals("saved on the device", config(), new PropertyStore(AppStrings.IconPropertyName, "properties").getString("sound_config"));
    }
}
