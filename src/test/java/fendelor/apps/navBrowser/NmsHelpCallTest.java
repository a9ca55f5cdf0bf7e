/*
 * Drives a help call through two app runs that share the data folder. The first run creates and
 * saves the call and polls the saved file from disk, then exits. A new activity built from the
 * launcher intent then tries the saved call, first without and then with a GPS fix. The companion
 * service from NavBrowserStart.phone records each send as number, port and text.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Arrays;
import onyx.services.ServerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * A distress call: Create a distress call in the map's NMS menu makes one (As a distress call,
 * its text templates, the number) and saves it; from the next start the NMS menu offers it: without
 * a position it says so, with the GPS position it sends an SOS with the templates ticked.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NmsHelpCallTest {

    @Test
    public void aSavedDistressCallIsOfferedAndSentWithThePosition() throws Exception {
        // Created before the app starts, and its sent list collects every message the app hands
        // it; the list is checked at the end.
        ServerService companion = NavBrowserStart.phone();
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 5, AppStrings.CreateHelpCallLabel);
        NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, AppStrings.AsHelpCallLabel).performClick();
        NavBrowserStart.settle(500);
        // Ticking As a distress call fills the message field with the help call label, and the
        // settle gives the dialog time to update first.
        assertEquals(AppStrings.HelpCallLabel, String.valueOf(NavBrowserStart.find(NavBrowserStart.field(AppStrings.MessageColonLabel), EditText.class, null).getText()));
        NmsHost.type("1." + AppStrings.TextTemplateColonLabel, "Beinbruch");
        NmsHost.type("2." + AppStrings.TextTemplateColonLabel, "2 Personen");
        NmsHost.type(AppStrings.NumberColonLabel, "004917011111");
        NmsHost.command(AppStrings.SaveLabel);
        // written on the app's task queue
        java.util.List<String> saved = Arrays.asList("t=sos&n=" + AppStrings.HelpCallLabel + "&d=Beinbruch,2 Personen,&r=004917011111&f=265");
        NavBrowserStart.waitFor(() -> {
            try {
                return saved.equals(NmsReceiveTest.stored());
            } catch (Exception notYet) {
                return false;
            }
        });
        assertEquals(saved, NmsReceiveTest.stored());

        // the next start
        NavBrowserStart.tapPanel(app, 0, AppStrings.ExitLabel);
        NavBrowserStart.ended(app);
        // A fresh activity from the launcher intent is the next start, and it reads what the first
        // run saved in the data folder.
        app = Robolectric.buildActivity(NavBrowser.class, NavBrowserStart.launcherIntent()).setup().get();
        NavBrowserStart.settle(4000);
        NavBrowserStart.tapPanel(app, 5, AppStrings.HelpCallLabel);
        // Without a GPS fix the call is refused with the no-position message, and the dialog is
        // dismissed before the fix is connected.
        assertNotNull("no position", NavBrowserStart.find(NavBrowserStart.top(), TextView.class, AppStrings.NoValidPositionToSendMessage));
        NavBrowserStart.dialog().dismiss();

        WaypointAddTest.connectGps(app, 47.3769, 8.5417);
        NavBrowserStart.tapPanel(app, 5, AppStrings.HelpCallLabel);
        // Both templates are ticked here, and the sent text below carries them in parentheses
        // after the name, joined by a comma.
        NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, "Beinbruch").performClick();
        NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, "2 Personen").performClick();
        NavBrowserStart.screenshot(app, "nms-help-call.png");
        NmsHost.command(AppStrings.SendShortLabel);
        assertTrue("sent", NavBrowserStart.until(() -> companion.sent.size() == 1, NavBrowserStart.WAIT));
        // The SMS goes to the saved number on port 7500, and the position is written with five
        // decimals.
        assertArrayEquals(new String[] {"004917011111", "7500",
                "t=sos&n=" + AppStrings.HelpCallLabel + "(Beinbruch,2 Personen)&p=47.37703,8.54189"}, companion.sent.get(0));
    }
}
