/*
 * Opens the test map with 3D allowed in its atlas and switches to 3D. It then checks the Pro lock,
 * which is read from MapGuiLayer's routeOverlay field, and its message. A switch to 2D must remove
 * the lock, and 3D chosen again must bring it back near the same map target. Choosing Gradient
 * must keep the view in 3D with the lock still in place, and choosing Shadow must open a dialog
 * asking for the sun's time.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.GeoPoint2;
import unnamed.MapGuiLayer;
import unnamed.MapType;
import unnamed.ProductHolder;

/**
 * The 3D view is Pro. Without the licence, the 3D button shows the map in 3D under a lock that
 * says so (View3dRequiresProMessage), which 2D takes away and 3D chosen again puts back; its 3D
 * commands (the toolbar's map options) reach the renderer and the lock stays; the shadow asks for
 * its date and time.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class View3dTest {

    /**
     * Returns the lock by reading MapGuiLayer's routeOverlay by reflection; null means no lock is
     * shown.
     */
    static ProductHolder lock(NavBrowser app) {
        try {
            return (ProductHolder) ViewSwitchTest.field(MapGuiLayer.class, "routeOverlay", app.getScreenView());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void without3dProThe3dViewIsLocked() throws Exception {
        NavBrowser app = ViewSwitchTest.startWithTestmap();
        ViewSwitchTest.tapToolbar(app, "btn3d");
        assertTrue("3D view", NavBrowserStart.until(() -> ViewSwitchTest.viewIs(app, MapType.MAP_TYPE_3D), 30000));
        assertTrue("the lock", NavBrowserStart.until(() -> lock(app) != null, 30000));
        // The lock's text field must equal the Pro message.
        assertEquals(AppStrings.View3dRequiresProMessage, ViewSwitchTest.field(ProductHolder.class, "text", lock(app)));
        NavBrowserStart.screenshot(app, "view-3d-locked.png");

        // 2D takes the lock away; 3D chosen again is locked again, at the same place
        GeoPoint2 place = NavBrowser.getCurrentMap(app).getTarget();
        ViewSwitchTest.tapToolbar(app, "btn2d");
        assertTrue("2D", NavBrowserStart.until(() -> ViewSwitchTest.viewIs(app, MapType.MAP_TYPE_2D) && MapOpenTest.showing(app, "Testmap"), 30000));
        // Checked as soon as 2D shows the test map; by then the lock must already be gone.
        assertNull("no lock over 2D", lock(app));
        ViewSwitchTest.tapToolbar(app, "btn3d");
        assertTrue("3D view again", NavBrowserStart.until(() -> ViewSwitchTest.viewIs(app, MapType.MAP_TYPE_3D), 30000));
        assertTrue("the lock again", NavBrowserStart.until(() -> lock(app) != null, 30000));
        assertEquals(AppStrings.View3dRequiresProMessage, ViewSwitchTest.field(ProductHolder.class, "text", lock(app)));
        // Within 0.01° of latitude and longitude.
        ViewSwitchTest.assertNear(place, NavBrowser.getCurrentMap(app).getTarget());

        // a 3D command: slopes in colours (5200)
        VectorStylesTest.chooseStyle(app, AppStrings.GradientLabel);
        // The gradient command must not switch the view away from 3D.
        assertEquals(MapType.MAP_TYPE_3D, NavBrowser.getCurrentMap(app).getSettings());
        assertTrue("the lock stays", lock(app) != null);

        // the shadow (5300): its dialog for the sun's date and time
        VectorStylesTest.chooseStyle(app, AppStrings.ShadowLabel);
        // Polls the open dialog's text for the shadow time label.
        assertTrue("the shadow time dialog", NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.ShadowTimeLabel), 10000));
        NavBrowserStart.screenshot(app, "view-3d-shadow-time.png");
    }
}
