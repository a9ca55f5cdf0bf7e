/*
 * Adds a tirol.map file and the vector atlas, opens the test map, and notes its target. It
 * switches to the vector view with the toolbar and checks the atlas name, the kept place, and that
 * every shader part listed was handed to GL with the GLES define. It then switches to 2D and back
 * to vector, waits for the queued tasks, and checks the place, the open map file and a style
 * switch. A GLES20 shadow records shader sources. field and tapToolbar reach private widgets by
 * reflection and tap them by their last drawn bounds, opening the toolbar first when it is closed.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLES20;
import android.os.Environment;
import android.view.View;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import unnamed.AppStrings;
import unnamed.Dispatcher;
import unnamed.GeoPoint2;
import unnamed.ImageWidget;
import unnamed.MapFileReader;
import unnamed.MapGuiLayer;
import unnamed.MapType;
import unnamed.MenuBar;
import unnamed.NavigationService;
import unnamed.Region2;
import unnamed.VectorMapView;

/**
 * On a map you made, the map screen's toolbar switches the view from 2D to the vector view and
 * back by taps, and the view keeps its place; the vector view chosen a second time still reads its .map
 * file and switches its style.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35, shadows = ViewSwitchTest.ShaderSources.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewSwitchTest {

    /** Robolectric's GLES20, which builds nothing, keeping the shader sources handed to it; each compiles, so a program's fragment part follows its vertex part. */
    @Implements(GLES20.class)
    public static class ShaderSources extends ShadowGLES20 {
        /**
         * Static and shared across tests in the class. Nothing here clears it, so checks use
         * contains. The GL thread adds to it while the test thread reads it, which is why it is a
         * copy-on-write list.
         */
        static final List<String> sources = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            // Replaces the shadow's own handling and only records the source.
            sources.add(source);
        }

        @Implementation
        protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
            // Writes 1 for every parameter queried, so compile-status checks see success.
            params.put(0, 1);
        }
    }

    /**
     * getDeclaredField finds only fields declared on type itself, not inherited ones; a wrong name
     * throws NoSuchFieldException.
     */
    static Object field(Class<?> type, String name, Object of) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    /** The map screen's toolbar button (MapGuiLayer's btn2d, btn3d, btnVector, ...): a tap on its handle opens the bar, a tap on the button chooses it. */
    static void tapToolbar(NavBrowser app, String button) throws Exception {
        View canvas = NavBrowserStart.canvas(app);
        // Draws a frame so the buttons' lastBounds reflect the current layout.
        NavBrowserStart.frame(canvas);
        // The button's centre comes from where it was last drawn.
        Region2 bounds = (Region2) field(ImageWidget.class, "lastBounds", field(MapGuiLayer.class, button, app.getScreenView()));
        int x = (bounds.left + bounds.right) / 2;
        int y = (bounds.top + bounds.bottom) / 2;
        MenuBar bar = (MenuBar) field(MapGuiLayer.class, "toolbar", app.getScreenView());
        // A closed bar is opened by tapping its handle: 2 pixels left of the anchor, halfway
        // through the bar's thickness below anchorY.
        if (!bar.isReady()) {
            // the closed bar's handle, at its anchor
            NavBrowserStart.tap(canvas, (Integer) field(MenuBar.class, "anchorX", bar) - 2,
                    (Integer) field(MenuBar.class, "anchorY", bar) + (Integer) field(MenuBar.class, "barThickness", bar) / 2);
        }
        NavBrowserStart.tap(canvas, x, y);
    }

    /**
     * The world's vector map as the app looks it up (MapGuiLayer: the atlas "Vektorkarte World"; its
     * MapInfo "vt" makes it a vector map), below the data folder's maps/, beside the .map files.
     */
    static void installVectorAtlas(File dataFolder) throws Exception {
        File dir = new File(dataFolder, "maps/Vektor");
        dir.mkdirs();
        // The map's reference line ties its 2048×1024 pixels to 47.5–46.988° latitude and
        // 11.0–12.024° longitude.
        Files.write(new File(dir, "map.mf").toPath(), ("MapPath=maps/Vektor\nMapNickName=Vektor 1\nMapTitle=Vektor\n"
                + "MapWidth=2048\nMapHeight=1024\nMapTileWidth=256\nMapTileHeight=256\nMapTileName=vektor\n"
                + "MapProjection=GEO,0,0.0005\nMapRef0=0,0,47.5,11.0,2048,0,47.5,12.024,2048,1024,46.988,12.024\n").getBytes("ISO-8859-1"));
        // This nick name, together with MapInfo=vt, is what the app looks up as the world vector
        // map.
        Files.write(new File(dir, "atlas.mf").toPath(), ("MapPath=maps/Vektor\nMapNickName=Vektorkarte World\nMapInfo=vt\n"
                + "MapDescription=Vector\nmapType0=1:50000\nmapName0=Vektor 1\n").getBytes("ISO-8859-1"));
    }

    /** The local map opened from the map list, on a first start on a fresh device with the maps installed. */
    static NavBrowser startWithTestmap() throws Exception {
        File data = new File(Environment.getExternalStorageDirectory(), "navbr");
        MapOpenTest.installLocalMap(data);
        // Appends the 3D permission to the installed test map's atlas, which View3dTest needs.
        Files.write(new File(data, "maps/Testmap/atlas.mf").toPath(), "Is3dAllowed=true\n".getBytes("ISO-8859-1"),
                java.nio.file.StandardOpenOption.APPEND);
        installVectorAtlas(data);
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        MapOpenTest.openMapList(app);
        NavBrowserStart.tapRow("Testmap");
        assertTrue("Testmap shown", NavBrowserStart.until(() -> MapOpenTest.showing(app, "Testmap"), 30000));
        return app;
    }

    static boolean viewIs(NavBrowser app, MapType type) {
        NavigationService map = NavBrowser.getCurrentMap(app);
        // A view counts only when it exists, has the given type and is open.
        return map != null && map.getSettings() == type && map.isOpen();
    }

    static void assertNear(GeoPoint2 expected, GeoPoint2 actual) {
        assertEquals("latitude", expected.getLatitude(), actual.getLatitude(), 0.01);
        assertEquals("longitude", expected.getLongitude(), actual.getLongitude(), 0.01);
    }

    @Test
    public void theToolbarSwitches2dToVectorAndBackAndToVectorAgain() throws Exception {
        File maps = new File(Environment.getExternalStorageDirectory(), "navbr/maps");
        maps.mkdirs();
        // A single .map file that covers the queried area, so the index query below has a file to
        // return.
        Files.write(new File(maps, "tirol.map").toPath(), VectorCountryTest.mapFile(46_900_000, 11_300_000, 47_300_000, 11_800_000));
        NavBrowser app = startWithTestmap();
        GeoPoint2 place = NavBrowser.getCurrentMap(app).getTarget();

        tapToolbar(app, "btnVector");
        assertTrue("vector view", NavBrowserStart.until(() -> viewIs(app, MapType.MAP_TYPE_VECTOR), 30000));
        // The vector view must be on the installed vector atlas.
        assertEquals("Vektorkarte World", NavBrowser.getCurrentMap(app).getBounds().nickName);
        assertTrue("vector view at the place", NavBrowserStart.until(() -> NavBrowser.getCurrentMap(app).getTarget() != null, NavBrowserStart.WAIT));
        assertNear(place, NavBrowser.getCurrentMap(app).getTarget());
        // its GL set-up (GlRenderer.onSurfaceCreated) reads every program's file: the vertex and fragment parts (split at "$$"), each with GLES defined
        // (extrusion_layer_mesh is ExtrusionRenderer's mesh mode, which no layer takes)
        for (String name : new String[] {"base_shader", "polygon_layer_tex", "linetex_layer", "mesh_layer_2D", "texture_alpha", "texture_layer",
                "line_aa", "line_aa_proj", "extrusion_layer_ext"}) {
            // Each shader file holds a vertex part and a fragment part; "$$" is escaped because
            // split takes a regular expression.
            String[] parts = new String(app.getAssets().open("shaders/" + name + ".glsl").readAllBytes(), "UTF-8").split("\\$\\$");
            for (String part : parts) {
                // Every part must arrive with "#define GLES 1\n" put in front of it.
                assertTrue(name + " handed on", NavBrowserStart.until(() -> ShaderSources.sources.contains("#define GLES 1\n" + part), NavBrowserStart.WAIT));
            }
        }
        // linetex_layer's a_flip attribute must be among the sources handed to GL.
        assertTrue("linetex_layer's attributes", ShaderSources.sources.stream().anyMatch(source -> source.contains("attribute float a_flip;")));

        tapToolbar(app, "btn2d");
        assertTrue("2D again", NavBrowserStart.until(() -> viewIs(app, MapType.MAP_TYPE_2D) && MapOpenTest.showing(app, "Testmap"), 30000));
        assertNear(place, NavBrowser.getCurrentMap(app).getTarget());
        NavBrowserStart.screenshot(app, "views-2d-again.png");

        tapToolbar(app, "btnVector");
        assertTrue("vector view again", NavBrowserStart.until(() -> viewIs(app, MapType.MAP_TYPE_VECTOR), 30000));
        // the switch's tasks done (the app's task queue runs in order): the place kept, the map file open for the tile loaders
        CountDownLatch done = new CountDownLatch(1);
        // Waits for the tasks the second switch queued, since the queue runs them in order.
        Dispatcher.post(done::countDown);
        assertTrue("the tasks run", NavBrowserStart.until(() -> done.getCount() == 0, 30000));
        assertNear(place, NavBrowser.getCurrentMap(app).getTarget());
        VectorMapView view = (VectorMapView) NavBrowser.getCurrentMap(app);
        // get(0) throws if no map file covers the area.
        MapFileReader reader = (MapFileReader) VectorCountryTest.manager(view).queryArea(11.4, 47.0, 11.6, 47.2).get(0);
        assertTrue("the map file open", reader.getHeader() != null && reader.createView() != null);
        // The style switch must still work on the vector view chosen a second time.
        VectorStylesTest.chooseStyle(app, AppStrings.HikingTrailsLabel);
        assertEquals("hiking trails", 0xFFF4F0DC, VectorStylesTest.theme(app).getIndex());
    }
}
