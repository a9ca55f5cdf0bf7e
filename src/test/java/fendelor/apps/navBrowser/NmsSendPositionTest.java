/*
 * Runs Send position several times in one app session. It uses the companion from
 * NavBrowserStart.phone, the contacts from NmsHost and HostServer with its NmsInboxHost. Each case
 * checks the count in companion.sent, so a refused or failed message must leave that count
 * unchanged. The companion is removed last, since nothing is sent through it after that.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import hosts.NmsInboxHost;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import onyx.services.ServerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;
import unnamed.AppStrings;

/**
 * The map's NMS menu, Send position: a message with the GPS position to two of the phone's
 * contacts, as SMS to the NMS port through the companion service; a message too long for an SMS
 * is refused; as E-Mail / Web to a web address it is posted there (nms.example, the stand-in
 * server's inbox); SMS picked, then NMS again, goes to the NMS port; once the companion service is gone, Send offers to install it (the market link).
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NmsSendPositionTest {

    @Test
    public void thePositionGoesToTwoContactsBySmsAndWithoutTheCompanionItsInstallIsOffered() throws Exception {
        // The host server is started before the app, ready for the web post later in the test.
        hosts.HostServer.start();
        ServerService companion = NavBrowserStart.phone();
        // Bernd is given first, but the provider sorts by name, so Anna heads the list to choose
        // from.
        NmsHost.contacts("Bernd", "+4930222", "Anna", "004917011111");
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        WaypointAddTest.connectGps(app, 47.3769, 8.5417);

        NavBrowserStart.tapPanel(app, 5, AppStrings.SendPositionLabel);
        // The dialer shows the fix to one decimal, while the sent text carries five.
        assertNotNull("the dialer, with the position", NavBrowserStart.find(NavBrowserStart.top(), TextView.class, "47.4,8.5"));
        NmsHost.type(AppStrings.MessageColonLabel, "Am Gipfel");
        // The number field is touched first, so the dialog's commands include Addresses.
        NmsHost.touch(AppStrings.NumberColonLabel);
        NmsHost.command(AppStrings.AddressesLabel);
        assertTrue("the contacts to choose from", NavBrowserStart.until(
                () -> NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, "Bernd") != null, NavBrowserStart.WAIT));
        NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, "Anna").performClick();
        NavBrowserStart.find(NavBrowserStart.top(), CheckBox.class, "Bernd").performClick();
        NmsHost.command(AppStrings.OkLabel);
        NavBrowserStart.screenshot(app, "nms-send.png");
        NmsHost.command(AppStrings.SendShortLabel);
        // Each chosen contact gets its own SMS in the list's order, so Anna's number comes first.
        assertTrue("two SMS sent", NavBrowserStart.until(() -> companion.sent.size() == 2, NavBrowserStart.WAIT));
        String text = "t=nms&n=Am Gipfel&p=47.37703,8.54189";
        assertArrayEquals(new String[] {"004917011111", "7500", text}, companion.sent.get(0));
        assertArrayEquals(new String[] {"+4930222", "7500", text}, companion.sent.get(1));
        // The sends also reach Android's SmsManager, whose last data message goes to Bernd on port
        // 7500 with the text as UTF-8.
        ShadowSmsManager.DataMessageParams sms = Shadows.shadowOf(SmsManager.getDefault()).getLastSentDataMessageParams();
        assertEquals("+4930222", sms.getDestinationAddress());
        assertEquals(7500, sms.getDestinationPort());
        assertEquals(text, new String(sms.getData(), StandardCharsets.UTF_8));

        // an SMS holds 160 characters: a longer message is not sent (this one has 167: 7 too many)
        NavBrowserStart.tapPanel(app, 5, AppStrings.SendPositionLabel);
        // 8 characters of t=nms&n=, 140 x and 19 characters of &p=47.37703,8.54189 give the 167.
        NmsHost.type(AppStrings.MessageColonLabel, "x".repeat(140));
        NmsHost.type(AppStrings.NumberColonLabel, "004917011111");
        NmsHost.command(AppStrings.SendShortLabel);
        assertTrue("too long", NavBrowserStart.until(() -> NavBrowserStart.dialog() != null
                && NavBrowserStart.find(NavBrowserStart.top(), TextView.class, AppStrings.MessageTooLongMessage + -7) != null, NavBrowserStart.WAIT));
        assertEquals(2, companion.sent.size());

        // the Number left empty: the companion fails to send (logged there), the app goes on
        NavBrowserStart.tapPanel(app, 5, AppStrings.SendPositionLabel);
        NmsHost.type(AppStrings.NumberColonLabel, "");
        NmsHost.command(AppStrings.SendShortLabel);
        // The settle gives the failed send time to finish before the count is checked.
        NavBrowserStart.settle(1000);
        assertEquals(2, companion.sent.size());

        // type E-Mail / Web with a web address: an HTTP POST to it, the message's fields as headers
        NavBrowserStart.tapPanel(app, 5, AppStrings.SendPositionLabel);
        NmsHost.type(AppStrings.MessageColonLabel, "Am Gipfel");
        // Index 1 of the type spinner is E-Mail / Web, which brings up the Address field typed
        // next.
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field(AppStrings.TypeColonLabel), Spinner.class, null), 1);
        // The address is typed without a scheme, and the post still reaches the host with path
        // /inbox.
        NmsHost.type(AppStrings.AddressColonLabel, "nms.example/inbox");
        NmsHost.command(AppStrings.SendShortLabel);
        assertTrue("posted", NavBrowserStart.until(() -> NmsInboxHost.received().size() == 1, NavBrowserStart.WAIT));
        NmsInboxHost.Received post = NmsInboxHost.received().get(0);
        assertEquals("/inbox", post.path);
        assertEquals(Arrays.asList("nms", "Am Gipfel", "47.37703,8.54189"), Arrays.asList(
                post.headers.getFirst("t"), post.headers.getFirst("n"), post.headers.getFirst("p")));
        // A web post leaves the SMS count unchanged.
        assertEquals(2, companion.sent.size());

        // type SMS picked, then NMS again: the message goes to the NMS port, not as a plain SMS
        NavBrowserStart.tapPanel(app, 5, AppStrings.SendPositionLabel);
        NmsHost.type(AppStrings.MessageColonLabel, "Am Gipfel");
        // Index 2 picks SMS and index 0 goes back to NMS; the send follows the final choice and
        // goes to port 7500.
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field(AppStrings.TypeColonLabel), Spinner.class, null), 2);
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field(AppStrings.TypeColonLabel), Spinner.class, null), 0);
        NmsHost.type(AppStrings.NumberColonLabel, "004917011111");
        NmsHost.command(AppStrings.SendShortLabel);
        assertTrue("third SMS sent", NavBrowserStart.until(() -> companion.sent.size() == 3, NavBrowserStart.WAIT));
        assertArrayEquals(new String[] {"004917011111", "7500", text}, companion.sent.get(2));

        // the companion service is gone: Send asks to install it, Yes opens its market page
        NmsHost.companionGone();
        NavBrowserStart.tapPanel(app, 5, AppStrings.SendPositionLabel);
        NmsHost.type(AppStrings.MessageColonLabel, "Am Gipfel");
        NmsHost.type(AppStrings.NumberColonLabel, "004917011111");
        NmsHost.command(AppStrings.SendShortLabel);
        assertNotNull("install question", NavBrowserStart.find(NavBrowserStart.top(), TextView.class, AppStrings.InstallServiceQuestion));
        NavBrowserStart.tapButton(AppStrings.YesLabel);
        // Yes starts a view intent on the companion's market page instead of sending anything.
        Intent market = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=onyx.services", market.getDataString());
        // Nothing was sent after the companion went away, so the count stays at three.
        assertEquals(3, companion.sent.size());
    }
}
