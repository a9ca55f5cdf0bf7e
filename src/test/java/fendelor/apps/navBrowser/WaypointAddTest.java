/*
 * Drives the app's Add Waypoint form through its UI and checks the result in the waypoint
 * database. connectGps opens the GPS panel, connects and feeds a short walk of positions.
 * hostHasCamera and cameraAnswers stand in for an outside camera app: the first registers an
 * activity for the capture intent, the second answers the request the app started. stored reads
 * the saved rows straight from storage.db, and the test polls it until the app's write appears.
 * The second half records a track and checks that a waypoint added there goes into the track, not
 * into the database.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.Track;
import unnamed.TrackPoint;

/** Add Waypoint in the main menu, at the GPS position, with a camera picture; "WP +" while a track records. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaypointAddTest {

    /** The GPS panel's Connect, then the host's fixes: a short walk from the point; the panel is closed again. */
    static void connectGps(NavBrowser app, double latitude, double longitude) throws Exception {
        NavBrowserStart.tapPanel(app, 0, AppStrings.GpsMenuLabel);
        // The first wait is 20 s before a second tap; the assert after it waits only
        // NavBrowserStart.WAIT, so a second missed tap fails the test.
        if (!NavBrowserStart.until(() -> NavBrowserStart.dialog() != null, 20000)) {
            // on a loaded machine the menu bar now and then misses a tap: the user taps again
            NavBrowserStart.tapPanel(app, 0, AppStrings.GpsMenuLabel);
        }
        assertTrue("GPS panel shown", NavBrowserStart.until(() -> NavBrowserStart.dialog() != null, NavBrowserStart.WAIT));
        ListView panel = NavBrowserStart.find(form(), ListView.class, null);
        // Connect must be listed before it is tapped, and the row must turn to Disconnect
        // afterwards; positions given before that point would not reach a connected receiver.
        assertTrue(GpsConnectTest.shows(panel, AppStrings.ConnectLabel));
        NavBrowserStart.tapRow(AppStrings.ConnectLabel);
        assertTrue(GpsConnectTest.shows(panel, AppStrings.DisconnectLabel));
        NavBrowserStart.giveFixes(NavBrowserStart.walk(latitude, longitude, 410, 3, 10));
        // Back closes the GPS panel so that later calls to form() find the next dialog and not
        // this one.
        NavBrowserStart.find(form(), Button.class, AppStrings.BackLabel).performClick();
        NavBrowserStart.settle(1000);
    }

    /** The dialog shown: the waypoint form. */
    static View form() {
        // Always the dialog currently shown, so a view taken from it earlier goes stale once
        // another dialog opens.
        return NavBrowserStart.dialog().getWindow().getDecorView();
    }

    /** The host has a camera app (it answers the capture intent: cameraAnswers). */
    static void hostHasCamera(NavBrowser app) {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Without this entry the shadow package manager resolves no activity for
        // ACTION_IMAGE_CAPTURE.
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** The host's camera app takes the capture intent the app started, writes its picture to the intent's output file and answers OK. */
    static void cameraAnswers(NavBrowser app, int color) throws Exception {
        // Takes the next activity the app started for a result, so this must run after the Camera
        // button is pressed and before anything else starts an activity.
        Intent asked = Shadows.shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // The JPEG is written to the path part of the EXTRA_OUTPUT Uri, which is where the app
        // reads it back.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Result data is null: with EXTRA_OUTPUT the picture is passed through the file alone.
        Shadows.shadowOf(app).receiveResult(asked, Activity.RESULT_OK, null);
    }

    /** The rows of the waypoint database (storage.db in the pois folder) with that name: latitude, longitude, properties. */
    static List<String[]> stored(String name) {
        // The database is opened read-only and closed again on every call, so polling loops can
        // call this repeatedly while the app writes.
        File db = new File(NavBrowserFirstStartTest.dataFolder(), "pois/storage.db");
        List<String[]> rows = new ArrayList<>();
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The name is bound as a parameter; no matching row gives an empty list, which the
        // callers' until loops treat as not yet stored.
        try (Cursor c = sql.rawQuery("SELECT Latitude, Longitude, Properties FROM tPointIndex WHERE Name = ?", new String[] {name})) {
            while (c.moveToNext()) {
                // Columns are returned as strings in the order latitude, longitude, properties;
                // callers parse them with Double.parseDouble and JSONObject.
                rows.add(new String[] {c.getString(0), c.getString(1), c.getString(2)});
            }
        } finally {
            sql.close();
        }
        return rows;
    }

    @Test
    public void aWaypointWithAPictureIsStoredAndOneIsAddedToTheRecordedTrack() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        hostHasCamera(app);
        connectGps(app, 47.3769, 8.5417);

        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.AddWaypointLabel);
        assertNotNull("the waypoint form", NavBrowserStart.find(form(), EditText.class, null));
        NavBrowserStart.find(form(), EditText.class, null).setText("Hut");
        NavBrowserStart.find(form(), Button.class, AppStrings.CameraLabel).performClick();
        NavBrowserStart.settle(500);
        cameraAnswers(app, 0xff2060c0);
        // The "x" reset button appears only once the picture has been read into the form, so it
        // shows that the camera answer arrived.
        assertTrue("the picture shows, with its reset button", NavBrowserStart.until(
                () -> NavBrowserStart.find(form(), Button.class, "x") != null, NavBrowserStart.WAIT));
        NavBrowserStart.screenshot(app, "waypoint-add.png");
        NavBrowserStart.find(form(), Button.class, AppStrings.OkLabel).performClick();
        assertTrue("stored", NavBrowserStart.until(() -> stored("Hut").size() == 1, NavBrowserStart.WAIT));
        String[] hut = stored("Hut").get(0);
        // at the GPS position, to the form's coordinate's precision (minutes with two decimals)
        assertEquals(47.377, Double.parseDouble(hut[0]), 4e-4);
        // One hundredth of a minute is 1/6000, about 1.7e-4 degrees; a tolerance of 4e-4 (0.024
        // minutes) allows for that rounding and for the walked positions lying slightly off the
        // start point.
        assertEquals(8.5418, Double.parseDouble(hut[1]), 4e-4);
        File picture = new File(new JSONObject(hut[2]).getString("imagepath").replaceFirst("^file:/*", "/"));
        assertTrue(picture + " in the media folder", picture.isFile() && picture.getParentFile().getName().equals("media"));

        // "WP +" while a track records: the waypoint goes into the track
        NavBrowserStart.tapPanel(app, 3, AppStrings.RecordTrackLabel);
        // Kept because form() switches to the waypoint dialog once WP + opens it, while the
        // recording panel's buttons are still needed.
        View recording = form();
        NavBrowserStart.find(recording, Button.class, AppStrings.StartRecordLabel).performClick();
        NavBrowserStart.settle(1000);
        NavBrowserStart.giveFixes(NavBrowserStart.walk(47.3775, 8.5425, 420, 3, 10));
        NavBrowserStart.find(recording, Button.class, AppStrings.AddWaypointShortLabel).performClick();
        NavBrowserStart.settle(1000);
        NavBrowserStart.find(form(), EditText.class, null).setText("Bridge");
        NavBrowserStart.find(form(), Button.class, AppStrings.OkLabel).performClick();
        Track track = app.getActiveRecording();
        // The track is read once; polling its waypoint count waits for the asynchronous add.
        assertTrue("in the track", NavBrowserStart.until(() -> track.getWaypointCount() == 1, NavBrowserStart.WAIT));
        assertEquals("Bridge", ((TrackPoint) track.getWaypoint(0)).getName());
        assertTrue("not in the waypoint database", stored("Bridge").isEmpty());
    }
}
