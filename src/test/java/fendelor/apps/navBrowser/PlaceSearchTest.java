package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.GeoPoint2;
import unnamed.LocationEntry;
import unnamed.SearchHistory;

/** The search panel's Location Search finds a place by its name; the map centres on it; the search history keeps it. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaceSearchTest {

    /**
     * An offline place database as the app reads it (FileRecordStore), packed as name.pk into the
     * folder: X.bin (its properties), 0.bin (the index: the last key of each record file, the record
     * file's id) and the record file 0/1.bin (the places sorted by name, each "(lat;lon)").
     * places holds name, latitude, longitude, ... sorted by name.
     */
    static void placeDatabase(File folder, String name, Object... places) throws IOException {
        File dir = Files.createTempDirectory("places").toFile();
        Files.write(new File(dir, "X.bin").toPath(), "Mode=0\n".getBytes("ISO-8859-1"));
        int records = 0x200000;
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(index);
        out.writeInt(0);
        out.writeInt(1);
        out.writeUTF((String) places[places.length - 3]);
        out.writeInt(records);
        out.writeInt(records);
        Files.write(new File(dir, "0.bin").toPath(), index.toByteArray());
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        out = new DataOutputStream(page);
        out.writeInt(-1);
        out.writeInt(places.length / 3);
        for (int i = 0; i < places.length; i += 3) {
            byte[] point = ("(" + places[i + 1] + ";" + places[i + 2] + ")").getBytes("ISO-8859-1");
            out.writeUTF((String) places[i]);
            out.writeInt(point.length);
            out.write(point);
        }
        out.writeInt(-1);
        new File(dir, "0").mkdir();
        Files.write(new File(dir, "0/1.bin").toPath(), page.toByteArray());
        folder.mkdirs();
        try (FileOutputStream pk = new FileOutputStream(new File(folder, name + ".pk"))) {
            pk.write(hosts.Archive.pack(dir));
        }
    }

    /** The map's centre is the place. */
    static boolean centredOn(NavBrowser app, double latitude, double longitude) {
        GeoPoint2 centre = NavBrowser.getCurrentMap(app).getTarget();
        return centre != null && Math.abs(centre.getLatitude() - latitude) < 1e-4 && Math.abs(centre.getLongitude() - longitude) < 1e-4;
    }

    @Test
    public void aPlaceFoundByNameCentresTheMapAndStaysInTheHistory() throws Exception {
        hosts.HostServer.start();
        File data = new File(Environment.getExternalStorageDirectory(), "navbr");
        MapOpenTest.installLocalMap(data);
        placeDatabase(new File(data, "db"), "Tirol", "Hochalm", 47.1, 11.5, "Hohe Warte", 47.25, 11.4, "Innsbruck", 47.26, 11.39);
        placeDatabase(new File(data, "db"), "Wien", "Stephansdom", 48.2085, 16.3721);
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();

        // the search button (command 4100) shows the panel: the place databases are the waypoints, the online POIs and Tirol
        NavBrowserStart.tapPanel(app, 1, AppStrings.LocationSearchLabel);
        for (String source : new String[] {AppStrings.PlaceNameLabel, AppStrings.PlaceDirectoryLabel, "Online", "My Waypoints", "Tirol"}) {
            assertTrue(source, NavBrowserStart.dialogText().contains(source + "\n"));
        }
        // no name: no search, the form for a coordinate instead
        NavBrowserStart.tapButton(AppStrings.SatelliteLabel);
        assertTrue("coordinate form", NavBrowserStart.waitFor(() -> NavBrowserStart.dialogText().startsWith(AppStrings.AddPointLabel)));
        NavBrowserStart.tapButton(AppStrings.BackLabel);

        // a database of a single place finds it
        NavBrowserStart.find(NavBrowserStart.field(AppStrings.PlaceDirectoryLabel), RadioButton.class, "Wien").performClick();
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.field(AppStrings.PlaceNameLabel), EditText.class, null), "st");
        NavBrowserStart.tapButton(AppStrings.SatelliteLabel);
        NavBrowserStart.row("Stephansdom");
        NavBrowserStart.tapButton(AppStrings.BackLabel);

        NavBrowserStart.find(NavBrowserStart.field(AppStrings.PlaceDirectoryLabel), RadioButton.class, "Tirol").performClick();
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.field(AppStrings.PlaceNameLabel), EditText.class, null), "ho");
        NavBrowserStart.screenshot(app, "place-search.png");
        NavBrowserStart.tapButton(AppStrings.SatelliteLabel);
        NavBrowserStart.row("Hohe Warte");
        assertTrue(NavBrowserStart.dialogText().contains("Hochalm\n"));
        assertFalse("only the names that begin so", NavBrowserStart.dialogText().contains("Innsbruck"));
        NavBrowserStart.screenshot(app, "place-search-results.png");

        // back to the map: the results' Back shows the form again, the form's Back leaves it; the search panel now offers the results
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        assertTrue("the form again", NavBrowserStart.dialogText().contains(AppStrings.PlaceDirectoryLabel + "\n"));
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        assertEquals("form left by its Back", null, NavBrowserStart.dialog());
        NavBrowserStart.tapPanel(app, 1, AppStrings.SearchResultLabel);
        NavBrowserStart.tapRow("Hohe Warte");
        // the maps that hold the place: the local map is chosen, it opens centred on the place
        NavBrowserStart.tapRow("Testmap");
        assertTrue("centred on Hohe Warte", NavBrowserStart.until(() -> NavBrowser.getCurrentMap(app).isOpen()
                && "Testmap".equals(NavBrowser.getCurrentMap(app).getBounds().nickName) && centredOn(app, 47.25, 11.4), 30000));
        NavBrowserStart.screenshot(app, "place-search-map.png");

        // the history file keeps it for the next start (which reads it: a new SearchHistory)
        File history = new File(NavBrowserFirstStartTest.dataFolder(), "searchhistory.txt");
        assertTrue(NavBrowserStart.until(() -> history.exists() && read(history).contains(";Hohe Warte"), NavBrowserStart.WAIT));
        assertEquals("Hohe Warte", new SearchHistory().getEntry(0).getSubtitle());
        // at most 30 entries: the oldest goes
        for (int i = 1; i <= 30; i++) {
            SearchHistory.instance.addEntry(new LocationEntry("Place " + i, new GeoPoint2(47 + i / 100.0, 11.0, -1)));
        }
        assertTrue(NavBrowserStart.until(() -> read(history).contains(";Place 30") && !read(history).contains("Hohe Warte"), NavBrowserStart.WAIT));
        SearchHistory next = new SearchHistory();
        assertEquals(30, next.size());
        assertEquals("Place 30", next.getEntry(0).getSubtitle());
        assertEquals("Place 1", next.getEntry(29).getSubtitle());
        // a cleared history stays empty at the next start
        SearchHistory.instance.clear();
        assertTrue(NavBrowserStart.until(() -> new SearchHistory().size() == 0, NavBrowserStart.WAIT));
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
