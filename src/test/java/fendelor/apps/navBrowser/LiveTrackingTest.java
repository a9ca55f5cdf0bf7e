/*
 * Checks live tracking through the companion service returned by NavBrowserStart.phone. Its sent
 * list records each message as address, a null second field and body. The test fills in name,
 * address and a 20 m interval in the NMS settings and turns live track on with liveTrack. It then
 * connects GPS and feeds walks of fixes through fixesSlowly, so that fixes are more than a second
 * apart. Each 30 m step is sent, and after liveTrack with Off no more messages arrive.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import java.math.BigDecimal;
import java.math.RoundingMode;
import onyx.services.ServerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * Live tracking: in the NMS settings a name, an address and the distance between messages, then
 * live track on; each GPS fix past the distance from the last one sent goes to the address as a
 * position message; live track off stops them.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTrackingTest {

    /** The NMS settings, the setting's toggle turned to On (0) or Off (1). */
    static void liveTrack(NavBrowser app, int choice) throws InterruptedException {
        // Opens settings and then NMS anew on each call, and backs out of both dialogs, so the
        // next panel tap finds no dialog left open.
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        NavBrowserStart.tapRow(AppStrings.NmsLabel);
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field("live track"), Spinner.class, null), choice);
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        NavBrowserStart.tapButton(AppStrings.BackLabel);
    }

    /** The host's GPS gives the fixes over a second apart on the wall clock, which the app's distance check reads. */
    static void fixesSlowly(double[][] fixes) throws InterruptedException {
        for (double[] fix : fixes) {
            // The pause comes before each fix, so even a walk's first fix follows the previous fix
            // by more than a second.
            NavBrowserStart.settle(1100);
            NavBrowserStart.giveFixes(fix);
        }
    }

    /** A coordinate as the message gives it: five decimals at most. */
    static String decimals(double value) {
        // new BigDecimal(double) takes the exact binary value, which is rounded HALF_UP to 5
        // places with trailing zeros stripped. So 47.3769 gives "47.3769" and not "47.37690",
        // matching the app's message text.
        return new BigDecimal(value).setScale(5, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    @Test
    public void fixesPastTheDistanceAreSentToTheAddressWhileLiveTrackIsOn() throws Exception {
        ServerService companion = NavBrowserStart.phone();
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        NavBrowserStart.tapRow(AppStrings.NmsLabel);
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.field("live name"), EditText.class, null), "Wanderer");
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.field("live address"), EditText.class, null), "track@example.org");
        // 20 m is the interval a step has to exceed; the 30 m steps below do, so each of them is
        // sent.
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.field("live intervall meters"), EditText.class, null), "20");
        NavBrowserStart.screenshot(app, "live-tracking-settings.png");
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        liveTrack(app, 0);

        // the first fix is sent, the next ones 10 and 20 m on are not past the 20 m
        WaypointAddTest.connectGps(app, 47.3769, 8.5417);
        // Exactly one message so far, from the fix given by connectGps.
        assertTrue("sent", NavBrowserStart.until(() -> companion.sent.size() == 1, NavBrowserStart.WAIT));
        // The body is t=nms, the name as n, and the position as p=latitude,longitude in the form
        // the fix gave.
        assertArrayEquals(new String[] {"track@example.org", null, "t=nms&n=Wanderer&p=47.3769,8.5417"}, companion.sent.get(0));
        // 30 m steps: each is sent
        double[][] walk = NavBrowserStart.walk(47.3775, 8.5425, 420, 3, 30);
        fixesSlowly(walk);
        assertTrue("sent", NavBrowserStart.until(() -> companion.sent.size() == 4, NavBrowserStart.WAIT));
        for (int i = 0; i < walk.length; i++) {
            assertEquals("t=nms&n=Wanderer&p=" + decimals(walk[i][0]) + "," + decimals(walk[i][1]), companion.sent.get(1 + i)[2]);
        }

        // Index 1 turns live track off.
        liveTrack(app, 1);
        fixesSlowly(NavBrowserStart.walk(47.3785, 8.5435, 430, 3, 30));
        // Waits 2000 ms past the last fix, so a message still under way would show up in the
        // count.
        NavBrowserStart.settle(2000);
        assertEquals("none sent once off", 4, companion.sent.size());
    }
}
