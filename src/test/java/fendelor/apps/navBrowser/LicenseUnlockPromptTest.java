/*
 * Raises the licence request prompt directly, as an offline save of an advanced map does, and taps
 * Yes. It then checks that the product list puts the content's products first: the unlock heading,
 * then the pro product, then the customers-also-bought heading, then the tour service.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppController;
import unnamed.AppStrings;
import unnamed.InputDeviceIds;
import unnamed.LicenseManager;

/**
 * The licence's unlock prompt, as the offline save of an advanced map asks it (OfflineMapManager.checkMapAllowed):
 * Yes lists the products, those for the content asked first under "Unlocking", the others after
 * "Customers also bought".
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicenseUnlockPromptTest {

    @Test
    public void theProductsForTheContentComeFirst() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.quiet(30000);
        // requestLicense opens a dialog, so it is posted to the UI thread rather than called from
        // the test thread.
        AppController.postToUi(() -> LicenseManager.getInstance().requestLicense(AppStrings.ProFunctionRequiredMessage, InputDeviceIds.DEVICE_ID_1));
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.ProFunctionRequiredMessage), NavBrowserStart.WAIT));
        NavBrowserStart.tapButton(AppStrings.YesLabel);
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains("AustrianMap"), 30000));

        String list = NavBrowserStart.dialogText();
        // The heading is matched together with its line break, so that the heading line is found
        // and not the same word inside a product row.
        int unlock = list.indexOf(AppStrings.UnlockLabel + "\n");
        int pro = list.indexOf("Trailview Pro");
        int others = list.indexOf(AppStrings.CustomersAlsoBoughtLabel);
        int tours = list.indexOf("Trailview Tourenservice");
        // indexOf returns -1 for missing text. Requiring unlock ≥ 0 and a strict rise rules out
        // every other missing part too, since each must lie after a found position.
        assertTrue(list, 0 <= unlock && unlock < pro && pro < others && others < tours);
    }
}
