/*
 * Checks that the waypoint list beside the map sorts by distance from the GPS position and sorts
 * again when the position moves. add stores a named waypoint at the current position through the
 * main menu, openList opens the list and waits for it to slide in, and rows flattens each visible
 * row into one string. The other waypoint tests reuse these helpers.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppStrings;

/** The main menu's Waypoints lists the waypoints beside the map, nearest first; the list follows the GPS position. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaypointListTest {

    /** Add Waypoint in the main menu at the GPS position, named, OK; back from the menu. */
    static void add(NavBrowser app, String name) throws Exception {
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.AddWaypointLabel);
        NavBrowserStart.find(WaypointAddTest.form(), EditText.class, null).setText(name);
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.OkLabel).performClick();
        // Waits on the database row rather than on the UI, because the write finishes after OK
        // returns.
        assertTrue(name + " stored", NavBrowserStart.until(() -> WaypointAddTest.stored(name).size() == 1, NavBrowserStart.WAIT));
        // After OK a dialog with Back is still shown; Back leaves the menu so the next tapPanel
        // starts from the map.
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.BackLabel).performClick();
        NavBrowserStart.settle(500);
    }

    /** Waypoints in the main menu: the list slides in beside the map (the panel's switch runs a moment later). */
    static ListView openList(NavBrowser app) throws Exception {
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.WaypointTitleLabel);
        // Runs main-looper tasks due within the next second, which includes the panel switch that
        // was posted with a delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NavBrowserStart.settle(500);
        ListView list = NavBrowserStart.find(app.getWindow().getDecorView(), ListView.class, null);
        assertNotNull("the waypoint list", list);
        return list;
    }

    /** The rows of the list: each row's texts (name, then distance | altitude), space between. */
    static List<String> rows(ListView list) {
        // A frame is drawn first so that the children read belong to the list's current contents.
        NavBrowserStart.frame(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the visible children are read, so the rows returned are those on screen, not
            // the whole adapter.
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    /**
     * Depth-first walk that prefixes every TextView's text with a space; a view that is neither a
     * TextView nor a ViewGroup adds nothing. For example, children "Spring" and "0m…" give "
     * Spring 0m…", which rows then trims.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void theListShowsTheNearestWaypointFirstAndFollowsThePosition() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        WaypointAddTest.connectGps(app, 47.3769, 8.5417);
        add(app, "Hut");
        // The second walk ends roughly 0.003 degrees north and east of the first point, about 400
        // m away.
        NavBrowserStart.giveFixes(NavBrowserStart.walk(47.3800, 8.5450, 400, 2, 10));
        add(app, "Spring");

        ListView list = openList(app);
        List<String> shown = rows(list);
        assertEquals(shown.toString(), 2, shown.size());
        // Spring was stored at the current position, so it reads 0m; Hut's distance starts with 4
        // (hundreds of metres).
        assertTrue(shown.toString(), shown.get(0).startsWith("Spring 0m") && shown.get(1).startsWith("Hut 4"));
        NavBrowserStart.screenshot(app, "waypoint-list.png");

        // back near the hut: the list sorts again from the new position
        NavBrowserStart.giveFixes(NavBrowserStart.walk(47.3768, 8.5416, 400, 2, 10));
        // The list sorts again asynchronously after the new positions, so the order is polled.
        assertTrue(NavBrowserStart.until(() -> rows(list).get(0).startsWith("Hut "), NavBrowserStart.WAIT));
        assertTrue(rows(list).toString(), rows(list).get(1).startsWith("Spring 4"));
    }
}
