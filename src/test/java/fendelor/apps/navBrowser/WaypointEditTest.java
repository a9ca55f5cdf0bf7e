/*
 * Renames one stored waypoint through the list's Details form, attaches a gallery picture to it
 * and deletes a second waypoint. MediaStoreProvider and hostHasGallery stand in for the device's
 * gallery and media store: galleryAnswers writes a JPEG, points the provider at it, registers the
 * provider and returns a media Uri to the app. command finds a list row by name and runs one of
 * its long-press commands. Each result is checked through WaypointAddTest.stored and the list
 * rows.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/** A waypoint of the list opened by its Details, renamed and given a picture from the gallery; another deleted. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaypointEditTest {

    /** The host's media store: the gallery's one picture, a file on the shared storage. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set by galleryAnswers before the provider is registered; every query returns this one
         * path.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the Uri, projection and selection and always returns one row whose DATA
            // column holds the picture's file path.
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            rows.addRow(new Object[] {picture.getPath()});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update change nothing; the test only reads through this provider.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The host has a gallery app (it answers the pick of a picture: galleryAnswers). */
    static void hostHasGallery(NavBrowser app) {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
    }

    /** The host's gallery app answers the pick the app started with its picture (in the media store). */
    static File galleryAnswers(NavBrowser app, int color) throws Exception {
        Intent asked = Shadows.shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // mkdirs is needed because the Pictures folder may not exist on the emulated shared
        // storage yet.
        pictures.mkdirs();
        MediaStoreProvider.picture = new File(pictures, "lake.jpg");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(MediaStoreProvider.picture)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers the provider under the media store authority, so content resolver queries on
        // MediaStore Uris reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The id 17 is not looked up, because query ignores the Uri; only the content Uri form
        // matters.
        Shadows.shadowOf(app).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "17")));
        return MediaStoreProvider.picture;
    }

    /** A row's commands (as a long press on it opens them), then the command. */
    static void command(ListView list, String row, String command) throws Exception {
        // the rows are filled on the UI thread after the waypoints load, and filled again at each fix: the row's
        // place is read from a frame that shows each waypoint once (a new waypoint shown twice fails here)
        int[] at = {-1};
        assertTrue("no row " + row + " in " + WaypointListTest.rows(list), NavBrowserStart.until(() -> {
            java.util.List<String> rows = WaypointListTest.rows(list);
            // Example: rows ["Hut 4…", "Spring 0m…"] have no duplicates, and "Hut " matches index
            // 0; a frame showing "Hut" twice, or no matching row at all, gives -1 and the loop
            // retries. The trailing space keeps "Hut" from matching a longer name that begins with
            // it.
            at[0] = rows.size() == new java.util.HashSet<>(rows).size() ? rows.indexOf(rows.stream().filter(shown -> shown.startsWith(row + " ")).findFirst().orElse(null)) : -1;
            return at[0] >= 0;
        }, NavBrowserStart.WAIT));
        // Calls the long-click listener directly, using the child index as the adapter position;
        // this matches only while the first visible row is position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(at[0]), at[0], list.getItemIdAtPosition(at[0]));
        NavBrowserStart.settle(500);
        NavBrowserStart.tapRow(command);
    }

    @Test
    public void aWaypointIsRenamedAndGivenAPictureAndAnotherDeleted() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        hostHasGallery(app);
        WaypointAddTest.connectGps(app, 47.3769, 8.5417);
        WaypointListTest.add(app, "Hut");
        NavBrowserStart.giveFixes(NavBrowserStart.walk(47.3800, 8.5450, 400, 2, 10));
        WaypointListTest.add(app, "Spring");
        ListView list = WaypointListTest.openList(app);

        command(list, "Hut", AppStrings.DetailsActionLabel);
        EditText name = NavBrowserStart.find(WaypointAddTest.form(), EditText.class, null);
        assertEquals("Hut", name.getText().toString());
        name.setText("Mountain hut");
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.GalleryLabel).performClick();
        NavBrowserStart.settle(500);
        File picture = galleryAnswers(app, 0xff20c060);
        assertTrue("the picture shows", NavBrowserStart.until(() -> NavBrowserStart.find(WaypointAddTest.form(), Button.class, "x") != null, NavBrowserStart.WAIT));
        NavBrowserStart.screenshot(app, "waypoint-edit.png");
        NavBrowserStart.find(WaypointAddTest.form(), Button.class, AppStrings.OkLabel).performClick();
        assertTrue("saved under the new name", NavBrowserStart.until(() -> WaypointAddTest.stored("Mountain hut").size() == 1, NavBrowserStart.WAIT));
        assertTrue("the old name is gone", WaypointAddTest.stored("Hut").isEmpty());
        // The stored image path is the gallery file's own path, so the picture is referenced where
        // it lies.
        assertEquals(picture.getPath(), new JSONObject(WaypointAddTest.stored("Mountain hut").get(0)[2]).getString("imagepath").replaceFirst("^file:/*", "/"));
        // The list is polled until a refreshed frame shows the new name followed by its distance.
        assertTrue(NavBrowserStart.until(() -> WaypointListTest.rows(list).toString().contains("Mountain hut "), NavBrowserStart.WAIT));

        command(list, "Spring", AppStrings.DeleteActionLabel);
        assertTrue("deleted", NavBrowserStart.until(() -> WaypointAddTest.stored("Spring").isEmpty(), NavBrowserStart.WAIT));
        // Deleting Spring must leave the renamed waypoint's single row in place.
        assertTrue(WaypointAddTest.stored("Mountain hut").size() == 1);
    }
}
