/*
 * Drives the app end to end through a drawn track: two map taps give the track its points, a tap
 * on the Turn left row turns the last point into a nav point, and Save writes it to the tracks
 * folder. The test then closes the track, opens that same file from the browser, and feeds GPS
 * fixes that walk north over the point until the left-turn sound plays. The helpers from the other
 * tests share the app instance and must run in this order, because each step waits on the state
 * the previous one left behind.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import unnamed.AppStrings;
import unnamed.Track;
import unnamed.TrackPoint;

/**
 * Nav points from their start: TRACK, Draw/edit track shows the turn types (Insert nav point) beside its options
 * panel; after two taps on the map, Turn left puts a turn on the last point; Save writes it into the .trk;
 * the track opened again from its file, GPS fixes towards that point play the turn prompt.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavPointInsertTest {

    @Test
    public void aTurnInsertedOnADrawnTrackIsSavedAndPrompted() throws Exception {
        List<ShadowMediaPlayer> players = TurnPromptTest.players();
        NavBrowser app = DestinationTest.startWithTestMap();
        Track track = TrackDrawTest.startDrawing(app);
        TrackDrawTest.tapMap(app, track, -20, -20);
        TrackDrawTest.tapMap(app, track, 20, 20);
        // Taken after both taps, so this is the second tapped point, the one Turn left is expected
        // to mark.
        TrackPoint turn = track.getLastPoint();

        // Insert nav point: Turn left, a tap on its row
        View text = NavBrowserStart.find(app.getWindow().getDecorView(), TextView.class, AppStrings.TurnLeftLabel);
        assertNotNull("the turn types show beside the map", text);
        View rowView = text;
        // Climbs from the label to the list's direct child, since getPositionForView and
        // performItemClick need the row view itself, not a text nested inside it.
        while (!(rowView.getParent() instanceof ListView)) {
            rowView = (View) rowView.getParent();
        }
        ListView list = (ListView) rowView.getParent();
        int position = list.getPositionForView(rowView);
        list.performItemClick(rowView, position, list.getItemIdAtPosition(position));
        // Waits up to 10 s for exactly one waypoint, which is the turn created from the click.
        assertTrue("a turn point", NavBrowserStart.until(() -> track.getWaypointCount() == 1, 10000));

        TrackDrawTest.press(app, AppStrings.SaveLabel);
        String saved = TrackDrawTest.saved("");
        // Checks both sides of the saved point: its coordinates followed by -1.0, and the line
        // holding the turn's label that ends in #left and CRLF.
        assertTrue(saved, saved.contains("(" + turn.getLatitude() + "," + turn.getLongitude() + ",-1.0,")
                && saved.contains(";" + AppStrings.TurnLeftLabel + ";;0;;#left\r\n"));

        // the track again from its file; the GPS from 660 m south, 44 m a fix towards the turn
        TrackOpenTest.close(app);
        String file = TrackRecordTest.tracksFolder().list()[0];
        // the browser names it without its statistics
        NavBrowserStart.tapPanel(app, 3, AppStrings.OpenTrackLabel);
        // Drops everything from the first '#', which can take the extension with it, so ".trk" is
        // appended again.
        NavBrowserStart.tapRow(file.replaceAll("#.*", "") + ".trk");
        // Opening may first ask for a map; the wait ends on whichever comes first, the open track
        // or that dialog.
        NavBrowserStart.until(() -> app.getCurrentTrack() != null || NavBrowserStart.dialogText().contains(AppStrings.SelectMapLabel), 30000);
        if (app.getCurrentTrack() == null) {
            NavBrowserStart.tapRow("Testmap");
        }
        // The URL must end with the listed file name, so the track was read back from disk and is
        // not the drawn one still in memory.
        assertTrue("opened from its file", NavBrowserStart.until(() -> app.getCurrentTrack() != null && app.getCurrentTrack().getUrl().endsWith(file), 30000));
        WaypointAddTest.connectGps(app, turn.getLatitude() - 0.007, turn.getLongitude());
        DataSource left = DataSource.toDataSource(TurnPromptTest.head(app.getAssets().open("sounds/turn_left_en.mp3")));
        // Each step moves the fix 0.0004 degrees north, from 0.006 south of the turn to 0.0016
        // past it at step 19, and the loop stops once any player holds the left-turn sound.
        for (int step = 0; step < 20 && players.stream().noneMatch(p -> left.equals(p.getDataSource())); step++) {
            NavBrowserStart.giveFixes(new double[] {turn.getLatitude() - 0.006 + step * 0.0004, turn.getLongitude(), 400});
        }
        assertTrue("the turn prompt played", players.stream().anyMatch(p -> left.equals(p.getDataSource())));
        NavBrowserStart.screenshot(app, "nav-point-insert.png");
    }
}
