/*
 * Reads the names of the drawn POIs straight from PoiDrawingPane's static pois field by
 * reflection. It taps the toolbar's POI item at the centre of the item's last drawn bounds, which
 * are also found by reflection. The test waits for exactly the two nearby POIs, unticks the show
 * box in the options, closes them and waits for nothing to be drawn. It then ticks the box again
 * and waits for the two POIs to return. openPoiOptions and closePoiOptions both use tapPoiItem,
 * because the same item toggles the options.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.ImageWidget;
import unnamed.MapGuiLayer;
import unnamed.Poi;
import unnamed.PoiDrawingPane;
import unnamed.Region2;

/** The online POIs of the map's area are drawn on the map; the map toolbar's POI item hides and shows them. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoiShowTest {

    /** The names of the POIs the map draws. */
    static List<String> drawn() throws Exception {
        Field pois = PoiDrawingPane.class.getDeclaredField("pois");
        pois.setAccessible(true);
        List<String> names = new ArrayList<>();
        // The field is static, so get(null) reads it, and each entry is cast to Poi for its name.
        for (Object poi : (Iterable<?>) pois.get(null)) {
            names.add(((Poi) poi).getName());
        }
        return names;
    }

    static boolean drawnNow(List<String> names) {
        try {
            // Containment plus equal size makes the drawn list match the names when neither list
            // has duplicates. Reflection failures become AssertionError so the method fits inside
            // condition lambdas.
            return drawn().containsAll(names) && drawn().size() == names.size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The menu button, then the map toolbar's POI item (sensor.svg) above the map: its options show, or close when shown. */
    static void tapPoiItem(NavBrowser app) throws Exception {
        // The menu bar must be open for the item to be laid out. Settle and frame then run before
        // lastBounds is read, so the bounds are current.
        NavBrowserStart.openMenuBar(app);
        Field item = MapGuiLayer.class.getDeclaredField("sensorItem");
        item.setAccessible(true);
        Field bounds = ImageWidget.class.getDeclaredField("lastBounds");
        bounds.setAccessible(true);
        NavBrowserStart.settle(1000);
        NavBrowserStart.frame(NavBrowserStart.canvas(app));
        Region2 at = (Region2) bounds.get(item.get(app.getScreenView()));
        // The tap point is the middle of the bounds; for example, left 10 and right 50 give x 30.
        NavBrowserStart.tap(NavBrowserStart.canvas(app), (at.left + at.right) / 2, (at.top + at.bottom) / 2);
    }

    static void openPoiOptions(NavBrowser app) throws Exception {
        tapPoiItem(app);
        assertTrue("POI options", NavBrowserStart.until(() -> options(app, CheckBox.class, AppStrings.ShowPoisLabel) != null, NavBrowserStart.WAIT));
    }

    static void closePoiOptions(NavBrowser app) throws Exception {
        tapPoiItem(app);
        assertTrue("POI options closed", NavBrowserStart.until(() -> options(app, CheckBox.class, AppStrings.ShowPoisLabel) == null, NavBrowserStart.WAIT));
    }

    /** A view of the POI options, which show over the map (not in a dialog). */
    static <T extends View> T options(NavBrowser app, Class<T> type, String text) {
        // Searches the activity's own window, since the options are not in a dialog. A null result
        // means the options are not shown.
        return NavBrowserStart.find(app.getWindow().getDecorView(), type, text);
    }

    @Test
    public void theMapsOnlinePoisShowAndHideByTheToolbar() throws Exception {
        NavBrowser app = DestinationTest.startWithTestMap();
        List<String> near = List.of("Lake Cafe", "City Museum");
        // The POI far away must not be among those drawn.
        assertTrue("the online POIs of the area (not the one far away)", NavBrowserStart.until(() -> drawnNow(near), 30000));
        NavBrowserStart.screenshot(app, "pois-shown.png");

        openPoiOptions(app);
        CheckBox show = options(app, CheckBox.class, AppStrings.ShowPoisLabel);
        assertTrue(show.isChecked());
        show.performClick();
        closePoiOptions(app);
        // An empty drawn list means nothing is drawn once Show POIs is unticked.
        assertTrue("hidden", NavBrowserStart.until(() -> drawnNow(List.of()), NavBrowserStart.WAIT));
        NavBrowserStart.screenshot(app, "pois-hidden.png");

        openPoiOptions(app);
        show = options(app, CheckBox.class, AppStrings.ShowPoisLabel);
        assertFalse(show.isChecked());
        show.performClick();
        closePoiOptions(app);
        assertTrue("shown again", NavBrowserStart.until(() -> drawnNow(near), 30000));
    }
}
