/*
 * Checks that drawing a track without a network falls back to adding only the tapped points. The
 * host's active network is cleared before drawing starts. The test then taps once, tries the
 * routing box, waits for the refusal toast, taps again and counts the points. Cancel must leave no
 * .trk file. It reuses TrackDrawTest's drawing helpers and TrackRecordTest's tracks folder.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppStrings;
import unnamed.Track;

/**
 * Draw/edit track without a network: the host has no active network, so "Use routing" is refused with
 * ErrorRoutingNeedsInternetMessage, the box stays unchecked, a tap adds just the tapped point; Cancel leaves no file.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackDrawOfflineTest {

    @Test
    public void routingNeedsTheNetwork() throws Exception {
        NavBrowser app = DestinationTest.startWithTestMap();
        // The network must be gone before the routing box is clicked, because the refusal that
        // follows is what the test checks.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Track track = TrackDrawTest.startDrawing(app);
        TrackDrawTest.tapMap(app, track, -20, -20);

        CheckBox routing = NavBrowserStart.find(app.getWindow().getDecorView(), CheckBox.class, AppStrings.WithRoutingLabel);
        routing.performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        assertTrue("refused", NavBrowserStart.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .contains(AppStrings.ErrorRoutingNeedsInternetMessage), 10000));
        assertFalse("routing stays off", routing.isChecked());

        TrackDrawTest.tapMap(app, track, 20, 20);
        NavBrowserStart.settle(1000);
        // One tap before the refused routing and one after gives exactly 2 points; a route would
        // have added more.
        assertEquals("a point a tap, no route", 2, track.getPointCount());
        TrackDrawTest.press(app, AppStrings.CancelLabel);
        String[] files = TrackRecordTest.tracksFolder().list((dir, name) -> name.endsWith(".trk"));
        // File.list returns null when the folder does not exist, and that counts as zero files
        // here.
        assertEquals("no track file", 0, files == null ? 0 : files.length);
    }
}
