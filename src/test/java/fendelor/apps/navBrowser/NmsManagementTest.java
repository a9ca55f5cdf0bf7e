/*
 * Walks one session through the NMS management list. It covers the placeholder row, two templates
 * added through New template and an NMS injected with NmsHost, then opening, deleting, reusing a
 * template in Send position, and Delete all. After each step the list's labels and the nms
 * folder's files are compared. rows and listShows are also used by NmsShowMapTest.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import java.util.Arrays;
import onyx.services.ServerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * NMS management: two new templates saved, a received NMS opened (it is marked opened), a
 * template deleted; a template used for a position message; all deleted.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NmsManagementTest {

    /** The labels of the list shown. */
    static String[] rows() {
        // This expects a ListView on the top dialog and would throw on null, which is why
        // listShows checks for the list before calling rows.
        ListView list = NavBrowserStart.find(NavBrowserStart.top(), ListView.class, null);
        String[] rows = new String[list.getCount()];
        for (int i = 0; i < rows.length; i++) {
            // Labels come from the string form of the adapter's items, not from the drawn views.
            rows[i] = String.valueOf(list.getAdapter().getItem(i));
        }
        return rows;
    }

    /** The list shows those rows (it loads in the background). */
    static void listShows(String... labels) throws InterruptedException {
        // Polls until the dialog, the list and its rows all match; if the wait runs out, the
        // assert below reports the difference.
        NavBrowserStart.until(() -> NavBrowserStart.dialog() != null && NavBrowserStart.find(NavBrowserStart.top(), ListView.class, null) != null
                && Arrays.equals(labels, rows()), NavBrowserStart.WAIT);
        assertArrayEquals(labels, rows());
    }

    /** Options, New template: the dialer without a position; the message and number typed, Save. */
    static void newTemplate(String message, String number) throws InterruptedException {
        NmsHost.command(AppStrings.NewTemplateLabel);
        // The New template dialog is recognised by its title before any field is typed.
        assertNotNull(NavBrowserStart.find(NavBrowserStart.top(), TextView.class, AppStrings.NmsTemplateLabel));
        NmsHost.type(AppStrings.MessageColonLabel, message);
        NmsHost.type(AppStrings.NumberColonLabel, number);
        NmsHost.command(AppStrings.SaveLabel);
    }

    @Test
    public void templatesAreSavedUsedAndDeletedAndAReceivedNmsIsOpened() throws Exception {
        ServerService companion = NavBrowserStart.phone();
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        // The fix is connected at the start because Send position later writes it into the
        // message.
        WaypointAddTest.connectGps(app, 47.3769, 8.5417);

        NavBrowserStart.tapPanel(app, 5, AppStrings.NmsManagementLabel);
        // An empty store shows the placeholder row Meine erste NMS!, which goes once a template is
        // saved and comes back after Delete all.
        listShows("Meine erste NMS!");
        newTemplate("Bin unterwegs", "004917011111");
        listShows("Bin unterwegs");
        newTemplate("Komme später", "+4930222");
        listShows("Bin unterwegs", "Komme später");
        // Templates are stored without a position and in the order they were saved, and the number
        // keeps its leading +.
        assertEquals(Arrays.asList("t=nms&n=Bin unterwegs&r=004917011111&f=257", "t=nms&n=Komme später&r=+4930222&f=257"),
                NmsReceiveTest.stored());

        // an NMS arrives; the list shows it when opened again
        NmsHost.smsArrives("+4930222", 7500, "t=nms&n=Treffpunkt&p=47.38,8.55");
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        // Back closes the list entirely, and reopening it reloads the list with the NMS that
        // arrived in the meantime.
        assertNull(NavBrowserStart.dialog());
        NavBrowserStart.tapPanel(app, 5, AppStrings.NmsManagementLabel);
        listShows("Bin unterwegs", "Komme später", "Treffpunkt");
        NavBrowserStart.longPressRow("Treffpunkt");
        NavBrowserStart.tapRow(AppStrings.OpenLabel);
        // The opened NMS names its sender and shows the point to one decimal, so 47.38,8.55
        // becomes 47.4,8.6.
        assertNotNull("the received NMS", NavBrowserStart.find(NavBrowserStart.top(), TextView.class, "NMS (+4930222)"));
        assertNotNull(NavBrowserStart.find(NavBrowserStart.top(), TextView.class, "47.4,8.6"));
        // Opening rewrites the received file: it now carries f=49, where NmsReceiveTest finds f=17
        // on arrival, and it stays third in the folder.
        assertEquals("opened", "t=nms&n=Treffpunkt&p=47.38,8.55&s=+4930222&f=49", NmsReceiveTest.stored().get(2));
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        listShows("Bin unterwegs", "Komme später", "Treffpunkt");
        NavBrowserStart.longPressRow("Komme später");
        NavBrowserStart.tapRow(AppStrings.DeleteLabel);
        listShows("Bin unterwegs", "Treffpunkt");
        // Deleting the template removes its file, which leaves the other template and the received
        // NMS.
        assertEquals(2, NmsReceiveTest.stored().size());
        NavBrowserStart.tapButton(AppStrings.BackLabel);

        // Send position with a template: its message and number, the position
        NavBrowserStart.tapPanel(app, 5, AppStrings.SendPositionLabel);
        NmsHost.command(AppStrings.UseTemplateLabel);
        listShows("Bin unterwegs");
        // Tapping a template supplies the message's n and r, while p comes from the GPS fix
        // connected at the start.
        NavBrowserStart.tapRow("Bin unterwegs");
        NmsHost.command(AppStrings.SendShortLabel);
        assertTrue("sent", NavBrowserStart.until(() -> companion.sent.size() == 1, NavBrowserStart.WAIT));
        assertArrayEquals(new String[] {"004917011111", "7500", "t=nms&n=Bin unterwegs&p=47.37703,8.54189"}, companion.sent.get(0));

        NavBrowserStart.tapPanel(app, 5, AppStrings.NmsManagementLabel);
        listShows("Bin unterwegs", "Treffpunkt");
        // Delete all empties the folder, received messages included, and the placeholder returns.
        NmsHost.command(AppStrings.DeleteAllLabel);
        listShows("Meine erste NMS!");
        assertEquals(0, NmsReceiveTest.stored().size());
    }
}
