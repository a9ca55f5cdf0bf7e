/*
 * Holds the main tour search test and the helpers that the other tour tests reuse. soon polls a
 * condition while advancing the main looper's clock in 100 ms steps. listRow and tapListRow find
 * and click a result row by its text in the side list. search fills the form and waits for the
 * list, and searchFromStart adds the host server, the local test map and the first start.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppStrings;
import unnamed.Track;

/**
 * The main menu's Tour Search finds tours by name on the tour server (hosts.SearchServiceHost),
 * downloads the chosen one into touren and opens it on a map that holds it; without the tour service
 * licence its track is not drawn.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TourSearchTest {

    /** Until the condition holds, the device's clock moving on (the result panel slides in after a delay), at most 30 s. */
    static boolean soon(BooleanSupplier condition) throws InterruptedException {
        // WAIT bounds the total real time. The condition is tried before any waiting, so one that
        // already holds returns at once.
        long end = System.currentTimeMillis() + NavBrowserStart.WAIT;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Advancing the looper's clock runs delayed posts such as the sliding result panel.
            // The short sleep gives other threads time to progress.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return true;
    }

    /** The row with that label in the list the app shows beside the map (its side panel), or null. */
    static View listRow(NavBrowser app, String label) {
        ListView list = NavBrowserStart.find(app.getWindow().getDecorView(), ListView.class, null);
        // Only child views are searched, so a row not laid out is not found. A missing list gives
        // null.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView text = NavBrowserStart.find(list.getChildAt(i), TextView.class, null);
            // The row's first TextView must equal the label exactly, so a longer first text does
            // not match.
            if (text != null && label.equals(String.valueOf(text.getText()))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Main menu, Tour Search, the keyword Tour Name, the name typed, Search: the result list (waited for). */
    static void search(NavBrowser app, String name) throws Exception {
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.TourSearchLabel);
        // Index 2 of the keyword spinner is Tour Name.
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field(AppStrings.SearchTermLabel), Spinner.class, null), 2);
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.top(), EditText.class, null), name);
        NavBrowserStart.tapButton(AppStrings.SatelliteLabel);
        // Only waits for a list to exist. Its rows may come later, so callers wait again with
        // soon.
        assertTrue("results shown", soon(() -> NavBrowserStart.find(app.getWindow().getDecorView(), ListView.class, null) != null));
    }

    /** With the stand-in server and the local test map, the first start, then the search by name (its result list waited for). */
    static NavBrowser searchFromStart(String name) throws Exception {
        hosts.HostServer.start();
        MapOpenTest.installLocalMap(new File(Environment.getExternalStorageDirectory(), "navbr"));
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        search(app, name);
        return app;
    }

    static void tapListRow(NavBrowser app, String label) throws InterruptedException {
        View row = listRow(app, label);
        // The row must be on screen; a null from listRow fails here.
        ListView list = (ListView) row.getParent();
        int position = list.indexOfChild(row);
        // The child index is turned into an adapter position by adding the first visible position.
        list.performItemClick(row, position + list.getFirstVisiblePosition(), list.getItemIdAtPosition(position));
        NavBrowserStart.settle(500);
    }

    @Test
    public void aTourFoundByNameIsDownloadedAndOpened() throws Exception {
        NavBrowser app = searchFromStart("alm");
        // the tours whose name holds it, up to an hour (the short form's duration): not Almkamm (5 h), not Seeweg
        assertTrue(soon(() -> listRow(app, "Almsteig") != null && listRow(app, "Hochalmrunde") != null));
        // Checked only after both expected rows appear, so their absence is not read from a list
        // still filling.
        assertTrue(listRow(app, "Almkamm") == null && listRow(app, "Seeweg") == null);
        NavBrowserStart.screenshot(app, "tour-search-results.png");

        tapListRow(app, "Almsteig");
        // Its presence in touren is the download check.
        File tour = new File(NavBrowserFirstStartTest.dataFolder(), "touren/Almsteig_1_2_0_0_0_45_471500112400_44.pk");
        assertTrue("downloaded and opened", soon(() -> tour.isFile() && app.getCurrentTrack() != null
                && app.getCurrentTrack().getUrl().endsWith(tour.getName() + "/tour.trk")));
        assertTrue("on the map that holds it", soon(() -> NavBrowser.getCurrentMap(app).isOpen()
                && "Testmap".equals(NavBrowser.getCurrentMap(app).getBounds().nickName)));
        Track opened = app.getCurrentTrack();
        // without the tour service licence (DEVICE_ID_2) the tour's track is not drawn
        assertNull("not drawn", NavBrowser.getTrackMap(app).getCurrentTrack());
        // A TourIndex built from the opened URL is not valid without the licence.
        assertFalse(new unnamed.TourIndex(opened.getUrl()).isValid());
        NavBrowserStart.screenshot(app, "tour-open.png");
    }
}
