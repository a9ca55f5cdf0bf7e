package fendelor.apps.navBrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * A5 without a licence: the map list offers a map's other commands, but not Save map: total
 * (BaseMapController offers it only when the app is licensed); the licence check stays in force.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveMapTotalTest {

    @Test
    public void saveMapTotalIsNotOfferedWithoutALicence() throws Exception {
        hosts.HostServer.start();
        MapOpenTest.installLocalMap(new File(Environment.getExternalStorageDirectory(), "navbr"));
        NavBrowserFirstStartTest.startToMapList();
        NavBrowserStart.longPressRow("Testmap");
        assertTrue(NavBrowserStart.waitFor(() -> NavBrowserStart.dialogText().contains(AppStrings.MapPrescalingLabel + "\n")));
        assertTrue("3D on: only the licence keeps the command out", unnamed.AppController.use3d);
        assertFalse(NavBrowserStart.dialogText().contains(AppStrings.SaveMapTotalLabel));
    }
}
