/*
 * Opens the vector view over the test map and waits until the render theme can be reached by
 * reflection. It then chooses Hiking trails and Normal in turn from the toolbar's map options,
 * comparing the theme's getIndex value after each choice. chooseStyle opens the options through
 * the sensor button, expands the "Karten Optionen" group only if the wanted label isn't listed
 * yet, and taps the label's nearest clickable ancestor. The helpers are static, and View3dTest and
 * ViewSwitchTest call them as well.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.MapType;
import unnamed.TileRenderer2;
import unnamed.VectorMapView;
import unnamed.ViewportPanel;

/**
 * In the vector view, the toolbar's map options list the vector styles; a tap on one renders the
 * map with its theme (assets/styles: normal, hiking trails, foot and bike paths), told apart here by
 * each theme's map background.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VectorStylesTest {

    /** The vector view's render theme (its base layer's). */
    static TileRenderer2 theme(NavBrowser app) throws Exception {
        // Follows mapEngine, then baseLayer. The result is null until the base layer is a
        // ViewportPanel, so callers poll for it.
        Object engine = ViewSwitchTest.field(VectorMapView.class, "mapEngine", NavBrowser.getCurrentMap(app));
        Object base = ViewSwitchTest.field(unnamed.Context3.class, "baseLayer", engine);
        return base instanceof ViewportPanel ? ((ViewportPanel) base).getRenderer() : null;
    }

    /** The first view under view whose text ends with the given one. */
    static TextView ending(View view, String text) {
        // A depth-first, pre-order search, so a parent whose text matches wins over its children.
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).endsWith(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = ending(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void click(View view) throws InterruptedException {
        // Walks up from the view through its parents and taps the first one that
        // NavBrowserStart.clickable accepts, then waits a second for the result.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View target = NavBrowserStart.clickable(v);
            if (target != null) {
                target.performClick();
                NavBrowserStart.settle(1000);
                return;
            }
        }
        // No clickable view was found up to the root.
        throw new AssertionError("nothing to tap at " + view);
    }

    /** The toolbar's map options (its sensor button), their group "Karten Optionen" opened, then the option with that label. */
    static void chooseStyle(NavBrowser app, String label) throws Exception {
        ViewSwitchTest.tapToolbar(app, "sensorItem");
        View root = app.getWindow().getDecorView();
        assertTrue("map options shown", NavBrowserStart.until(() -> ending(root, "Karten Optionen") != null, 10000));
        // The group is expanded only when the label isn't already shown, for example because an
        // earlier choice left it open.
        if (NavBrowserStart.find(root, TextView.class, label) == null) {
            click(ending(root, "Karten Optionen"));
        }
        assertTrue(label + " listed", NavBrowserStart.until(() -> NavBrowserStart.find(root, TextView.class, label) != null, 10000));
        click(NavBrowserStart.find(root, TextView.class, label));
    }

    @Test
    public void theVectorStylesSwitchTheTheme() throws Exception {
        NavBrowser app = ViewSwitchTest.startWithTestmap();
        ViewSwitchTest.tapToolbar(app, "btnVector");
        assertTrue("vector view", NavBrowserStart.until(() -> ViewSwitchTest.viewIs(app, MapType.MAP_TYPE_VECTOR), 30000));
        // theme may throw while the view's fields are still being set up; returning false keeps
        // the wait polling.
        assertTrue("the normal theme", NavBrowserStart.until(() -> {
            try {
                return theme(app) != null;
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        // The normal theme's value; the same value must come back after Normal is chosen again
        // below.
        assertEquals(0xFFF2EFE9, theme(app).getIndex());

        chooseStyle(app, AppStrings.HikingTrailsLabel);
        assertEquals("hiking trails", 0xFFF4F0DC, theme(app).getIndex());

        chooseStyle(app, AppStrings.NormalStyleLabel);
        assertEquals("normal again", 0xFFF2EFE9, theme(app).getIndex());
        NavBrowserStart.screenshot(app, "vector-styles.png");
    }
}
