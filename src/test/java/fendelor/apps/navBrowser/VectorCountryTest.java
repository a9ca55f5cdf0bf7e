/*
 * Builds two minimal mapsforge files whose bounds both cover the test area and makes one of them a
 * day older. It then opens the vector view and reaches the vector view's map index by reflection.
 * Querying the test area must return only the older file, since without a licence only the first
 * file is read. After posting a marker task to the app's in-order queue and seeing it run, the
 * test checks that the file's reader is still open and can create a tile view. The static helpers
 * build the file header and sub-file index and work out the tile ranges.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AbstractWorkerPool;
import unnamed.Dispatcher;
import unnamed.MapFileReader;
import unnamed.MapTileLayer;
import unnamed.MapType;
import unnamed.MultiMapManager;
import unnamed.TileLayerRenderer;
import unnamed.VectorMapView;

/**
 * Offline vector maps: the vector view scans the .map files you put in the maps folder; without a
 * licence the free version draws from one of them, the one that came first (the oldest file), and it stays
 * open after the view's set-up.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VectorCountryTest {

    @Test
    public void withoutALicenceTheVectorViewReadsOnlyTheFirstMapFile() throws Exception {
        File maps = new File(Environment.getExternalStorageDirectory(), "navbr/maps");
        maps.mkdirs();
        // two vector maps over the test map's area: the older one is the free version's country
        File first = new File(maps, "tirol.map");
        File second = new File(maps, "bayern.map");
        Files.write(first.toPath(), mapFile(46_900_000, 11_300_000, 47_300_000, 11_800_000));
        Files.write(second.toPath(), mapFile(46_800_000, 11_200_000, 47_400_000, 11_900_000));
        // Both files are written just now. Backdating tirol.map by 86,400,000 ms (one day) makes
        // it the oldest, so which file counts as first does not depend on write timing.
        first.setLastModified(System.currentTimeMillis() - 86_400_000L);

        NavBrowser app = ViewSwitchTest.startWithTestmap();
        ViewSwitchTest.tapToolbar(app, "btnVector");
        assertTrue("vector view", NavBrowserStart.until(() -> ViewSwitchTest.viewIs(app, MapType.MAP_TYPE_VECTOR), 30000));

        // the maps that the vector view's tile loaders draw a tile of the test map's area from
        VectorMapView view = (VectorMapView) NavBrowser.getCurrentMap(app);
        assertTrue("the maps folder scanned", NavBrowserStart.until(() -> manager(view) != null, 30000));
        // The queried area, 11.4–11.6 by 47.0–47.2, lies inside both files' bounds, so a single
        // result shows the limit rather than a bounds mismatch.
        List<?> shown = manager(view).queryArea(11.4, 47.0, 11.6, 47.2);
        assertEquals(1, shown.size());
        MapFileReader reader = (MapFileReader) shown.get(0);
        assertTrue(String.valueOf(reader.getProperty("file")).endsWith("/tirol.map"));

        // the set-up's tasks done (the app's task queue runs in order): the file stays open for the tile loaders
        CountDownLatch done = new CountDownLatch(1);
        // The queue runs tasks in order, so once this marker has run, every task the set-up posted
        // before it has finished.
        Dispatcher.post(done::countDown);
        assertTrue("the tasks run", NavBrowserStart.until(() -> done.getCount() == 0, 30000));
        // A non-null header means the reader is still open after the set-up's tasks.
        assertNotNull("the map file open", reader.getHeader());
        assertNotNull("its tiles readable", reader.createView());
    }

    /** The map files' index of the vector view's tile layer (its first loader's source). */
    static MultiMapManager manager(VectorMapView view) {
        // Follows the vector view's private fields down to the map index: tileLayer, then its
        // first worker, then that worker's tileSource, then its mapManager. It returns null while
        // the layer or source is not set yet, so callers can poll it with until.
        try {
            Object layer = ViewSwitchTest.field(VectorMapView.class, "tileLayer", view);
            if (layer == null)
                return null;
            Object loader = ((Object[]) ViewSwitchTest.field(AbstractWorkerPool.class, "workers", layer))[0];
            Object source = ViewSwitchTest.field(TileLayerRenderer.class, "tileSource", loader);
            return source == null ? null : (MultiMapManager) ViewSwitchTest.field(MapTileLayer.class, "mapManager", source);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A vector map file (the mapsforge binary form) of the area, in microdegrees, with no ways or points. */
    static byte[] mapFile(int minLat, int minLon, int maxLat, int maxLon) throws Exception {
        // Holds the header after the magic string and its length field; the file's size is patched
        // into it once the index length is known.
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(3);
        h.writeLong(0); // the file's size, set below
        h.writeLong(1_600_000_000_000L);
        h.writeInt(minLat);
        h.writeInt(minLon);
        h.writeInt(maxLat);
        h.writeInt(maxLon);
        h.writeShort(256);
        h.writeByte(8);
        h.write("Mercator".getBytes(StandardCharsets.US_ASCII));
        h.writeByte(0); // no optional fields
        h.writeShort(0); // POI tags
        h.writeShort(0); // way tags
        h.writeByte(1); // one sub-file: zoom 12 to 16, base 14
        h.writeByte(14);
        h.writeByte(12);
        h.writeByte(16);
        // Offset where the sub-file starts. It adds the 20-character magic string, the 4-byte
        // header length, the header written so far, and the 16 bytes of the two longs still to
        // come (start and index length).
        int start = 20 + 4 + header.size() + 16;
        // the sub-file's index: every block empty (each entry the index's end)
        int blocks = (tile(maxLon, true) - tile(minLon, true) + 1) * (tile(minLat, false) - tile(maxLat, false) + 1);
        // Each index entry is one byte plus one int, so 5 bytes per block.
        int index = blocks * 5;
        h.writeLong(start);
        h.writeLong(index);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(file);
        f.write("mapsforge binary OSM".getBytes(StandardCharsets.US_ASCII));
        f.writeInt(header.size());
        byte[] body = header.toByteArray();
        // The file ends where the index ends, so its total length is start + index.
        long size = start + index;
        // Writes the size big-endian over the placeholder long at bytes 4–11 of the header; bytes
        // 0–3 hold the int written first.
        for (int i = 0; i < 8; i++)
            body[4 + i] = (byte) (size >>> (56 - 8 * i));
        f.write(body);
        // Every entry's 5-byte offset equals the index length, which points at the index's end, so
        // every block is empty.
        for (int i = 0; i < blocks; i++) {
            f.writeByte(0);
            f.writeInt(index);
        }
        return file.toByteArray();
    }

    /** The zoom-14 tile column (of a longitude) or row (of a latitude), in microdegrees. */
    static int tile(int micro, boolean longitude) {
        // Uses the standard Web Mercator tile formula at zoom 14, which gives 16384 tiles across.
        double deg = micro / 1e6;
        if (longitude)
            return (int) ((deg + 180) / 360 * (1 << 14));
        // The row is (1 − ln(tan φ + sec φ)/π)/2 × 16384, cut down to an int, so northern
        // latitudes give smaller rows.
        double lat = Math.toRadians(deg);
        return (int) ((1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * (1 << 14));
    }
}
