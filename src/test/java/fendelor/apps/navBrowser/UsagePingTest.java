/*
 * Starts the local host server, notes the counter's current count, and runs the first start up to
 * the terms screen. It then taps the second licence option and waits for the count to rise by one
 * and for the activity to finish. After a further settle it checks that the count is still exactly
 * one higher, so a second ping would fail the test.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/** The first start's usage ping: declining the terms of use sends the counter its ping (counter.example) and ends the app. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsagePingTest {

    @Test
    public void decliningTheTermsPingsTheCounter() throws Exception {
        hosts.HostServer.start();
        // The count is taken as a baseline because the server may already hold pings from before
        // this test.
        int before = hosts.CounterHost.count();
        NavBrowser app = NavBrowserFirstStartTest.startToTerms();
        NavBrowserStart.find(NavBrowserStart.top(), Button.class, AppStrings.LicenseAgreementOptions[1]).performClick();
        assertTrue("the counter counted the ping", NavBrowserStart.until(() -> hosts.CounterHost.count() == before + 1, NavBrowserStart.WAIT));
        assertTrue("the app ended", NavBrowserStart.until(app::isFinishing, NavBrowserStart.WAIT));
        // Gives a late duplicate ping a second to arrive before the final check.
        NavBrowserStart.settle(1000);
        assertEquals(before + 1, hosts.CounterHost.count());
    }
}
