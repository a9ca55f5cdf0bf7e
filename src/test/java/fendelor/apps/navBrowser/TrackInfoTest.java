package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.QuickContactBadge;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.OpenTrackAction;

/**
 * Track info and TrackMenu's Send: with a track open, the split arrow shows its statistics and its
 * elevation profile; the statistics' menu
 * (TrackMenu) shows the file name, sends the file by e-mail and mirrors the track.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackInfoTest {

    /** The views below that are of the class with that simple name. */
    static void collect(View view, String name, java.util.List<View> out) {
        if (view.getClass().getSimpleName().equals(name)) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), name, out);
        }
    }

    @Test
    public void theOpenTracksMenuShowsSendsAndMirrorsIt() throws Exception {
        MapOpenTest.installLocalMap(new File(Environment.getExternalStorageDirectory(), "navbr"));
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        File tracks = TrackRecordTest.tracksFolder();
        tracks.mkdirs();
        Files.write(new File(tracks, "Inn.trk").toPath(), ("[track]\r\n(47.2650,11.3900)\r\n(47.2700,11.4100)\r\n--start--\r\n"
                + "(47.2650,11.3900,570.0,1700000000)\r\n(47.2700,11.3970,590.0,1700000300)\r\n"
                + "(47.2655,11.4040,610.0,1700000600)\r\n(47.2700,11.4100,640.0,1700000900)\r\n").getBytes("ISO-8859-1"));
        // opened, it is renamed with its statistics
        File inn = new File(tracks, new File(TrackOpenTest.open(app, "Inn.trk").getUrl()).getName());

        // the split arrow at the bottom right opens the statistics of the open track above the map
        NavBrowserStart.openSplitPanel(app);
        View statistics = NavBrowserStart.find(app.getWindow().getDecorView(), OpenTrackAction.class, null);
        assertNotNull("the open track's statistics are on the panel", statistics);
        // the elevation profile's row beside them
        View profile = NavBrowserStart.find(app.getWindow().getDecorView(), unnamed.ChartView.class, null);
        assertNotNull("the elevation profile is on the panel", profile);
        assertTrue(profile.isShown());
        assertNotNull(NavBrowserStart.find(profile, android.widget.TextView.class, AppStrings.ElevationProfileLabel));
        NavBrowserStart.screenshot(app, "track-profile.png");
        // its climb per hour: the track climbs 70 m in a quarter of an hour (and goes 2.17 km)
        String climbRate = unnamed.MapController2.getInstance().panelAt(unnamed.ElevationGainChart.chartMinValue).format().trim();
        assertTrue("climb per hour " + climbRate, Integer.parseInt(climbRate) <= 70 * 4);
        java.util.List<View> menus = new ArrayList<>();
        collect(statistics, "ToggleClickListener", menus);
        assertTrue("its menu button", menus.size() > 0);

        // the menu: the file name
        menus.get(0).performClick();
        NavBrowserStart.settle(1000);
        assertTrue(NavBrowserStart.dialogText(), NavBrowserStart.dialogText().contains(AppStrings.TrackInfoLabel));
        NavBrowserStart.tapRow(AppStrings.SendLabel);
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the e-mail app gets the track", sent);
        ArrayList<Uri> files = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(inn.getAbsolutePath(), new File(files.get(0).getPath()).getAbsolutePath());
        NavBrowserStart.screenshot(app, "track-menu.png");

        // the name's row shows the file
        NavBrowserStart.tapRow("Inn");
        assertTrue(NavBrowserStart.until(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains(inn.getName()), NavBrowserStart.WAIT));

        // mirrored: a copy from the end to the start, opened
        NavBrowserStart.tapRow(AppStrings.ReverseTrackLabel);
        // its copy is named with its statistics too
        assertTrue("the mirrored track opened", NavBrowserStart.until(() -> app.getCurrentTrack() != null
                && app.getCurrentTrack().getUrl().contains("/.mirror/Inn#2km17#") && NavBrowserStart.dialog() == null, 30000));
        File mirror = new File(tracks, ".mirror/" + new File(app.getCurrentTrack().getUrl()).getName());
        assertEquals("it starts at the end", 47.2700, app.getCurrentTrack().getPoint(0).getLatitude(), 1e-4);
        assertEquals(11.4100, app.getCurrentTrack().getPoint(0).getLongitude(), 1e-4);
        String text = new String(Files.readAllBytes(mirror.toPath()), "ISO-8859-1");
        assertTrue(text, text.indexOf("(47.27,11.41,") < text.indexOf("(47.265,11.39,"));
    }
}
