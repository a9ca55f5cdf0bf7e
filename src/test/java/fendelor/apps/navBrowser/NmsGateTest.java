/*
 * Starts the app fresh without calling NavBrowserStart.phone, unlike the other NMS tests, then
 * reads three things: the stored setting, the SmsMessenger singleton and the hit bounds of the
 * menu pane's items.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.PropertyStore;
import unnamed.SmsMessenger;

/** The gate of the NMS jobs: a device without telephony starts with "use NMS" off, no SMS port, and no NMS item in the menu bar. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NmsGateTest {

    @Test
    public void withoutTelephonyTheMenuBarOffersNoNms() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        assertEquals("false", PropertyStore.getInstance().getString("use NMS"));
        assertNull("no SMS port listened to", SmsMessenger.getInstance());
        NavBrowserStart.openMenuBar(app);
        // One frame is drawn after the menu bar opens, and the item bounds checked below are read
        // after that frame.
        NavBrowserStart.frame(NavBrowserStart.canvas(app));
        // Items are looked up by index, 3 for TRACK and 5 for NMS, and a null hitBounds counts as
        // the item not being shown.
        assertNotNull("the TRACK item is shown", app.getScreenView().getMenuPane().findItem(3).hitBounds);
        assertNull("the NMS item is not", app.getScreenView().getMenuPane().findItem(5).hitBounds);
    }
}
