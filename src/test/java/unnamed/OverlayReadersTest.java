package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Overlays behind their licence gate: the overlay files' readers that MapLoaderFactory picks by the file's
 * type (a shapefile with its table and descriptor, an XML file of user objects), each item placed
 * at its longitude and latitude, named and styled as its file says.
 */
public class OverlayReadersTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final StyleSheet styles = new StyleSheet();
    private final LineStyle red = new LineStyle();

    public OverlayReadersTest() {
        red.style = 0xff0000;
        styles.putStyle("red", red, null);
    }

    @Test
    public void aShapefileGivesItsLinesPartByPartAndItsPointsNamedAndStyledByItsTable() throws Exception {
        // a road of two parts (x is the longitude), its table row naming it and its style
        write("roads.shp", shapefile(3, polyLine(new int[] {0, 2}, 8, 47, 9, 48, 10, 49, 11, 50, 12, 51)));
        // a table whose header is longer than its field list (padding before the first row)
        write("roads.dbf", table(263, new String[] {"NAME", "TYPE"}, new String[] {"Road", "red"}));
        write("roads.prop.mf", "ObjectNameField=NAME\nObjectTypeField=TYPE\n".getBytes(StandardCharsets.UTF_8));
        // points take the folder's descriptor when they have none of their own
        write("huts.shp", shapefile(1, point(11.5, 47.25), point(12.5, 46.75)));
        write("huts.dbf", table(0, new String[] {"NAME"}, new String[] {"Hut"}, new String[] {"Alm"}));
        // a polygon shapefile gives its ring as a line
        write("lake.shp", shapefile(5, polyLine(new int[] {0}, 10, 47, 11, 47, 10, 48, 10, 47)));
        write("lake.dbf", table(0, new String[] {"NAME"}, new String[] {"Lake"}));
        write("global.prop.mf", "ObjectNameField=NAME\n".getBytes(StandardCharsets.UTF_8));

        Provider roads = MapLoaderFactory.open(styles, file("roads.shp"));
        StatusItem first = (StatusItem) roads.get();
        StatusItem second = (StatusItem) roads.get();
        assertNull(roads.get());
        assertEquals(2, first.children.length);
        assertEquals(3, second.children.length);
        assertPoint(47, 8, first.children[0]);
        assertPoint(51, 12, second.children[2]);
        assertEquals("Road", first.name);
        assertSame(red, first.item);
        assertTrue(first.title, first.title.contains("NAME: Road\n"));

        Provider huts = MapLoaderFactory.open(styles, file("huts.shp"));
        ExtendedPoint hut = (ExtendedPoint) huts.get();
        ExtendedPoint alm = (ExtendedPoint) huts.get();
        assertNull(huts.get());
        assertEquals("Hut", hut.name);
        assertEquals("Alm", alm.name);
        assertPoint(47.25, 11.5, hut.children[0]);
        assertPoint(46.75, 12.5, alm.children[0]);

        Provider lake = MapLoaderFactory.open(styles, file("lake.shp"));
        StatusItem ring = (StatusItem) lake.get();
        assertNull(lake.get());
        assertEquals("Lake", ring.name);
        assertEquals(4, ring.children.length);
        assertPoint(48, 10, ring.children[2]);
    }

    @Test
    public void anXmlFileGivesItsUserObjectsAsPointsStyledByType() throws Exception {
        write("summits.xml", ("<UserObjects>\n"
                + " <UserObject ID=\"7\"><Name>Summit</Name><Type>red</Type>"
                + "<Point lat=\"47.5\" lon=\"11.25\"/><Elevation MSL=\"2962\"/></UserObject>\n"
                + " <UserObject ID=\"8\"><Name>Pass</Name><Type>none</Type><Point lat=\"46.5\" lon=\"10.5\"/></UserObject>\n"
                + "</UserObjects>\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(MapLoaderFactory.isSupportedFile("summits.xml"));

        Provider summits = MapLoaderFactory.open(styles, file("summits.xml"));
        ExtendedPoint summit = (ExtendedPoint) summits.get();
        ExtendedPoint pass = (ExtendedPoint) summits.get();
        assertNull(summits.get());
        assertEquals("Summit", summit.name);
        assertPoint(47.5, 11.25, summit.children[0]);
        assertEquals(2962f, summit.children[0].point.getAltitude(), 0.01f);
        assertSame(red, summit.callback);
        // a type with no style of its own is drawn in the default style
        assertEquals("Pass", pass.name);
        assertSame(StyleSheet.getLineStyleThrow(styles, "default"), pass.callback);
    }

    private static void assertPoint(double lat, double lon, PointPosition p) {
        assertEquals(lat, p.point.getLatitude(), 1e-9);
        assertEquals(lon, p.point.getLongitude(), 1e-9);
    }

    private String file(String name) {
        return new File(dir.getRoot(), name).getPath();
    }

    private void write(String name, byte[] data) throws Exception {
        Files.write(new File(dir.getRoot(), name).toPath(), data);
    }

    /** A shapefile: the 100-byte header, then each record's header (number, length) and content. */
    private static byte[] shapefile(int type, byte[]... records) {
        int length = 100;
        for (byte[] r : records)
            length += 8 + 4 + r.length;
        ByteBuffer b = ByteBuffer.allocate(length);
        b.order(ByteOrder.BIG_ENDIAN).putInt(9994).put(new byte[20]).putInt(length / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(type).put(new byte[64]);
        for (int i = 0; i < records.length; i++) {
            b.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt((4 + records[i].length) / 2);
            b.order(ByteOrder.LITTLE_ENDIAN).putInt(type).put(records[i]);
        }
        return b.array();
    }

    private static byte[] polyLine(int[] parts, double... xy) {
        ByteBuffer b = ByteBuffer.allocate(32 + 8 + 4 * parts.length + 8 * xy.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[32]).putInt(parts.length).putInt(xy.length / 2);
        for (int p : parts)
            b.putInt(p);
        for (double d : xy)
            b.putDouble(d);
        return b.array();
    }

    private static byte[] point(double x, double y) {
        return ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putDouble(x).putDouble(y).array();
    }

    /** A dBASE table of character fields, 10 wide, its header padded by the given bytes. */
    private static byte[] table(int padding, String[] fields, String[]... rows) {
        int header = 32 + 32 * fields.length + 1 + padding;
        int record = 1 + 10 * fields.length;
        ByteBuffer b = ByteBuffer.allocate(header + record * rows.length + 1).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 3).put(new byte[3]).putInt(rows.length).putShort((short) header).putShort((short) record).put(new byte[20]);
        for (String f : fields) {
            b.put(java.util.Arrays.copyOf(f.getBytes(StandardCharsets.US_ASCII), 11)).put((byte) 'C').put(new byte[4]);
            b.put((byte) 10).put((byte) 0).put(new byte[14]);
        }
        b.put((byte) 0x0d).put(new byte[padding]);
        for (String[] row : rows) {
            b.put((byte) 0x20);
            for (String v : row)
                b.put(String.format("%-10s", v).getBytes(StandardCharsets.US_ASCII));
        }
        b.put((byte) 0x1a);
        return b.array();
    }
}
