/*
 * Receives an NMS whose point lies on the test map and selects it in the NMS management. It then
 * waits for two effects: the map centred on that point and a POI with the message's name drawn
 * there. drawnAtItsPoint reads PoiDrawingPane's static pois by reflection and compares each POI's
 * stored place with a fresh projection of its node.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppStrings;
import unnamed.MapCanvas;
import unnamed.Poi;
import unnamed.PoiDrawingPane;

/**
 * NMS show on map: a tap on a received NMS in the NMS management (its Show map: the list's select
 * command, as Show map's OK command has no button on Android) puts a POI at the message's point and
 * centres the open map there.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NmsShowMapTest {

    /** The map draws a POI of that name, in its place on the shown map. */
    static boolean drawnAtItsPoint(String name) {
        try {
            // The field is static, which is why get(null) reads it without an instance.
            Field pois = PoiDrawingPane.class.getDeclaredField("pois");
            pois.setAccessible(true);
            for (Object drawn : (Iterable<?>) pois.get(null)) {
                Poi poi = (Poi) drawn;
                // Projects the POI's node onto the current map, and the POI counts only if its x
                // and y equal that place, so a position that was not updated fails.
                int[] place = MapCanvas.currentMap.projectPoint(poi.getLocation().getNode(), new int[2]);
                if (poi.getName().equals(name) && poi.getLocation().x == place[0] && poi.getLocation().y == place[1]) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            // A missing field or a failed access becomes a test failure rather than a false
            // result.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aReceivedNmsIsShownOnTheMap() throws Exception {
        NavBrowserStart.phone();
        // Starts with the test map open, unlike the first-start tests, so the map has something to
        // centre.
        NavBrowser app = DestinationTest.startWithTestMap();

        // on the test map, in its tile (0, 0) (map pixel 200, 200): away from the centre
        NmsHost.smsArrives("+4930222", 7500, "t=nms&n=Treffpunkt&p=47.2,11.45");
        assertTrue("received", NavBrowserStart.until(() -> ShadowToast.showedToast("NMS von +4930222"), NavBrowserStart.WAIT));
        NavBrowserStart.tapPanel(app, 5, AppStrings.NmsManagementLabel);
        NmsManagementTest.listShows("Treffpunkt");
        // A plain tap runs the list's select command, which is Show map here.
        NavBrowserStart.tapRow("Treffpunkt");

        assertTrue("the map centres on the message", NavBrowserStart.until(() -> NavBrowserStart.dialog() == null
                && WaypointRouteTest.at(app, 47.2, 11.45, 0, 0), NavBrowserStart.WAIT));
        assertTrue("a POI at the message's point", NavBrowserStart.until(() -> drawnAtItsPoint("Treffpunkt"), NavBrowserStart.WAIT));
        // The settle lets drawing finish before the screenshot is taken.
        NavBrowserStart.settle(1000);
        NavBrowserStart.screenshot(app, "nms-show-map.png");
    }
}
