/*
 * Runs the tour search by place name against the host server. A prefix that matches several places
 * brings a choice dialog, while one that matches a single place goes straight to the tour list.
 * searchPlace fills the form with the fourth keyword. tours waits for the side list and returns
 * its row texts for counting and ordering checks.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * The place search of the tour search (its keyword Place name): NetRecordStore asks the search host
 * (hosts.SearchServiceHost's /maps/LocationSearch) for the places whose name begins with the text;
 * of several the user chooses one, a single one is taken at once; the tours near it are listed.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TourPlaceSearchTest {

    /** Main menu, Tour Search, the keyword Place name, the name typed, Search. */
    static void searchPlace(NavBrowser app, String name) throws Exception {
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.TourSearchLabel);
        // Index 3 of the keyword spinner is Place name, where index 2 is the tour name keyword.
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field(AppStrings.SearchTermLabel), Spinner.class, null), 3);
        NavBrowserStart.type(NavBrowserStart.find(NavBrowserStart.top(), EditText.class, null), name);
        NavBrowserStart.tapButton(AppStrings.SatelliteLabel);
    }

    /** The tours listed beside the map, once shown. */
    static List<String> tours(NavBrowser app) throws Exception {
        // Almsteig is in both expected lists, so its row marks that the results have arrived.
        assertTrue("results shown", TourSearchTest.soon(() -> TourSearchTest.listRow(app, "Almsteig") != null));
        return WaypointListTest.rows(NavBrowserStart.find(app.getWindow().getDecorView(), ListView.class, null));
    }

    @Test
    public void theToursNearThePlaceFoundByNameAreListed() throws Exception {
        // The host server answers the place and tour requests, and the local map lets the results
        // open on a map.
        hosts.HostServer.start();
        MapOpenTest.installLocalMap(new File(Environment.getExternalStorageDirectory(), "navbr"));
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();

        // several places begin so: the user chooses one; the short tours within 20 km of Igls
        searchPlace(app, "i");
        // The dialog text starts with the several-places message and then lists one place per
        // line.
        assertTrue(NavBrowserStart.waitFor(() -> NavBrowserStart.dialogText().startsWith(AppStrings.SeveralPlacesFoundMessage)));
        String places = NavBrowserStart.dialogText();
        // A name followed by a newline is a whole entry. Hall in Tirol and Seefeld do not begin
        // with i.
        assertTrue(places, places.contains("Innsbruck\n") && places.contains("Igls\n"));
        assertFalse(places, places.contains("Hall in Tirol") || places.contains("Seefeld"));
        NavBrowserStart.screenshot(app, "tour-place-search.png");
        NavBrowserStart.tapRow("Igls");
        List<String> near = tours(app);
        // Two tours lie near Igls, with Hochalmrunde second. Each row starts with the tour's name
        // and a space.
        assertEquals(near.toString(), 2, near.size());
        assertTrue(near.toString(), near.get(1).startsWith("Hochalmrunde "));

        // one place: searched at once; Hochalmrunde lies too far from Seefeld
        searchPlace(app, "se");
        // Waits until the Igls list no longer holds Hochalmrunde, so tours does not read the
        // previous search's rows.
        assertTrue(TourSearchTest.soon(() -> TourSearchTest.listRow(app, "Hochalmrunde") == null));
        List<String> seefeld = tours(app);
        assertEquals(seefeld.toString(), 1, seefeld.size());
        assertTrue(seefeld.toString(), seefeld.get(0).startsWith("Almsteig "));
    }
}
