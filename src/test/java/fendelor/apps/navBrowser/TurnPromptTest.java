package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.AppComponents;
import unnamed.AppController;
import unnamed.AppStrings;

/**
 * A turn stored on a point (its navigation type, "Turn left"); walking towards it with the GPS
 * on, the turn prompt plays (the host's MediaPlayer gets the app's turn_left sound) and the point
 * shows with its distance.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TurnPromptTest {

    /** A sound's first 64 bytes, enough to tell the app's sounds apart (an asset's descriptor runs on past its end). */
    static String head(InputStream in) throws Exception {
        byte[] head = new byte[64];
        new java.io.DataInputStream(in).readFully(head);
        return Arrays.toString(head);
    }

    /** The host's media player: it plays whatever it is given, and names a sound handed in by file descriptor by its bytes. */
    static List<ShadowMediaPlayer> players() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                FileInputStream in = new FileInputStream(fd);
                in.getChannel().position(offset);
                return head(Channels.newInputStream(in.getChannel()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return players;
    }

    @Test
    public void walkingTowardsATurnPlaysItsPrompt() throws Exception {
        List<ShadowMediaPlayer> players = players();
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        WaypointAddTest.connectGps(app, 47.3769, 8.5417);

        // a point with a turn: Add Waypoint, its navigation type Turn left
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.AddWaypointLabel);
        NavBrowserStart.find(WaypointAddTest.form(), EditText.class, null).setText("Junction");
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, "> " + AppStrings.NavigationInfoLabel).performClick();
        NavBrowserStart.settle(500);
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.NoneOptionLabel).performClick();
        NavBrowserStart.settle(500);
        NavBrowserStart.tapRow(AppStrings.TurnLeftLabel);
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.OkLabel).performClick();
        assertTrue("stored", NavBrowserStart.until(() -> WaypointAddTest.stored("Junction").size() == 1, 30000));
        String[] junction = WaypointAddTest.stored("Junction").get(0);
        assertEquals("#left", new JSONObject(junction[2]).getString("NavCommand.TypeId"));
        NavBrowserStart.find(NavBrowserStart.dialog().getWindow().getDecorView(), Button.class, AppStrings.BackLabel).performClick();
        NavBrowserStart.settle(500);

        // from 660 m south, 44 m a fix towards it
        double latitude = Double.parseDouble(junction[0]);
        double longitude = Double.parseDouble(junction[1]);
        int step = 0;
        while (players.isEmpty() && step < 20) {
            NavBrowserStart.giveFixes(new double[] {latitude - 0.006 + step * 0.0004, longitude, 400});
            step++;
        }
        // the prompt comes within 100 m, or 10 s at the speed (less than 300 m), after three steps nearer
        assertTrue("played once near, at fix " + step, step >= 9 && step <= 14);
        assertEquals(DataSource.toDataSource(head(app.getAssets().open("sounds/turn_left_en.mp3"))), players.get(0).getDataSource());
        assertTrue(players.get(0).getState() == ShadowMediaPlayer.State.STARTED
                || players.get(0).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED);
        assertNotNull("the point shows over the map", NavBrowserStart.find(AppController.getInstance().canvas.getRootView(), TextView.class, "Junction"));
        NavBrowserStart.screenshot(app, "turn-prompt.png");

        // a second sound begins while one plays: the music stays at the ring's volume until both have ended
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        unnamed.DataSource sounds = AppComponents.getInstance().getDataSource();
        sounds.openStream("turn_left_en.mp3").onStart();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        sounds.openStream("turn_left_en.mp3").onStart();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("the first has ended", audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("both have ended", 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // a sound stopped before its end gives the volume back too
        unnamed.Lifecycle stopped = sounds.openStream("turn_left_en.mp3");
        stopped.onStart();
        stopped.onStop();
        sounds.openStream("turn_left_en.mp3").onStart();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("after the stopped one and the next", 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
