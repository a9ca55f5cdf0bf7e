/*
 * Injects one data SMS and one text SMS through NmsHost and checks the results in three places.
 * These are the nms folder's files, the toasts and the media players Robolectric creates, and the
 * NMS management list. stored, which the other NMS tests also use, reads the folder back as
 * strings.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import unnamed.AppStrings;

/**
 * NMS arrive by SMS, a data SMS to port 7500 and a text SMS, each with a "t=" body: each is
 * stored in the nms folder as a received message, the phone's notification sound plays and a toast
 * names the sender; the NMS management lists both.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NmsReceiveTest {

    /** The stored messages: the texts of the nms folder's files, oldest first. */
    static List<String> stored() throws Exception {
        // listFiles gives null when the folder is missing, and Arrays.sort then throws; callers
        // that poll catch that exception.
        File[] files = new File(NavBrowserFirstStartTest.dataFolder(), "nms").listFiles();
        List<String> texts = new ArrayList<>();
        // Files sort by path name, so the returned order is the order of the file names.
        Arrays.sort(files);
        for (File file : files) {
            // A trailing &c= field of digits is cut off so that comparisons do not depend on it;
            // only a field at the very end is removed.
            texts.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replaceFirst("&c=\\d+$", ""));
        }
        return texts;
    }

    @Test
    public void aDataSmsAndATextSmsAreStoredAnnouncedAndListed() throws Exception {
        NavBrowserStart.phone();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each player needs media info for its source, and the create listener collects every
        // player the app makes, checked after both messages.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        // the phone's notification sound (a minute long: it still plays when looked at), the ringer's volume
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION, sound);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);

        // Port 7500 makes a data SMS, and the stored text adds the sender as s after the message's
        // own fields.
        NmsHost.smsArrives("+4930222", 7500, "t=nms&n=Treffpunkt&p=47.38,8.55");
        // The wait ends on the toast that names the sender, and the file is expected to be there
        // by then.
        assertTrue("stored", NavBrowserStart.until(() -> ShadowToast.showedToast("NMS von +4930222"), NavBrowserStart.WAIT));
        assertEquals(Arrays.asList("t=nms&n=Treffpunkt&p=47.38,8.55&s=+4930222&f=17"), stored());
        // Port 0 makes a UCS-2 text SMS; its t=sos body is stored the same way but with a
        // different f value.
        NmsHost.smsArrives("004917011111", 0, "t=sos&n=Hilfe&p=47.39,8.56");
        assertTrue("stored", NavBrowserStart.until(() -> ShadowToast.showedToast("NMS von 004917011111"), NavBrowserStart.WAIT));
        assertEquals("a received help call", "t=sos&n=Hilfe&p=47.39,8.56&s=004917011111&f=25", stored().get(1));
        // One player per message, both on the notification sound set above and both still started.
        assertEquals(2, players.size());
        for (ShadowMediaPlayer played : players) {
            assertEquals(DataSource.toDataSource(app, sound), played.getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
        }

        NavBrowserStart.tapPanel(app, 5, AppStrings.NmsManagementLabel);
        // The list loads in the background, so the wait is for Hilfe, and Treffpunkt is then
        // looked for in the same list.
        assertTrue("listed", NavBrowserStart.until(() -> NavBrowserStart.dialog() != null
                && NavBrowserStart.find(NavBrowserStart.top(), TextView.class, "Hilfe") != null, NavBrowserStart.WAIT));
        ListView list = NavBrowserStart.find(NavBrowserStart.top(), ListView.class, null);
        assertEquals(2, list.getCount());
        assertNotNull(NavBrowserStart.find(list, TextView.class, "Treffpunkt"));
        NavBrowserStart.screenshot(app, "nms-received.png");
    }
}
