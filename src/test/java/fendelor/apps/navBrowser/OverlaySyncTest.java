/*
 * Starts the app fresh, opens the main menu from panel 0 and collects the text of every row of its
 * list. The test passes when the FTP entry is present, which shows that the plugin rows were
 * built, and the overlays entry is absent.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * Sync is the overlay dialog's Sync button; the Overlay plugin needs its licence item, which the
 * licence stand-ins never grant, so the main menu offers no overlays (and no sync): the gate is the result.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlaySyncTest {

    @Test
    public void withoutTheOverlayLicenceTheMainMenuOffersNoOverlaysAndNoSync() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        ListView list = NavBrowserStart.find(NavBrowserStart.dialog().getWindow().getDecorView(), ListView.class, null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are read through the adapter rather than the list's children, so rows outside
            // the visible area are counted too. Each row's first TextView gives its label.
            rows.add(String.valueOf(NavBrowserStart.find(list.getAdapter().getView(i, null, list), TextView.class, null).getText()));
        }
        assertTrue("the plugins' entries are listed: " + rows, rows.contains(AppStrings.PcConnectionFtpLabel));
        // indexOf gives -1 when the label is missing, and the collected rows become the failure
        // message.
        assertEquals(rows.toString(), -1, rows.indexOf(AppStrings.OverlaysLabel));
    }
}
