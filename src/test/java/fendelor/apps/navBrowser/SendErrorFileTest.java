/*
 * Checks that both ways of sending the error file start an e-mail intent with the report text and
 * the app's files attached. The shadow application records each started activity. `sent` polls for
 * the next one and takes it from that record, so each call returns a different intent in the order
 * they were started. `checkReport` then checks the intent's action, recipient, body and first
 * attachment.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import java.io.File;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/** The main menu's and the settings' "send error file" hand the host an e-mail with the report and the log files. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendErrorFileTest {

    static Intent sent() throws InterruptedException {
        // A one-element array lets the polling lambda store the intent it found, since a lambda
        // can only capture effectively final locals.
        Intent[] intent = new Intent[1];
        assertTrue("the e-mail intent started", NavBrowserStart.until(() ->
                (intent[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, NavBrowserStart.WAIT));
        return intent[0];
    }

    static void checkReport(Intent intent, File folder) {
        // ACTION_SEND_MULTIPLE is used because the e-mail carries several files in EXTRA_STREAM.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertArrayEquals(new String[] {"support@trailviewer.example"}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The body must carry the report's heading and the version line; the body itself is the
        // assert message.
        assertTrue(body, body.contains("Fehler Informationen") && body.contains("version: 2.3.3"));
        assertTrue("the log's last lines", body.contains("#Legacy Pois imported"));
        // The settings' values appear in the body, among them the data folder's name.
        assertTrue("the settings' values", body.contains("app file:") && body.contains(folder.getName()));
        ArrayList<Uri> files = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The first attachment is the data folder's app.state. Both sides are compared as absolute
        // paths, so a relative folder still matches.
        assertEquals(Uri.fromFile(new File(folder, "app.state").getAbsoluteFile()).getPath(), new File(files.get(0).getPath()).getAbsolutePath());
    }

    @Test
    public void theReportGoesToTheMailAppFromTheMainMenuAndTheSettings() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File folder = NavBrowserFirstStartTest.dataFolder();
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.SendErrorFileActionLabel);
        checkReport(sent(), folder);

        // The second way goes through Settings, then Options; it must produce an equal report.
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        NavBrowserStart.tapButton(AppStrings.OptionsLabel);
        NavBrowserStart.tapRow(AppStrings.SendErrorFileLabel);
        checkReport(sent(), folder);
    }
}
