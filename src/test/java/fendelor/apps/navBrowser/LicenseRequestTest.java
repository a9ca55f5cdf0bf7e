/*
 * Checks what happens after a paid purchase. The test completes the store screen itself with
 * RESULT_OK and the data from the billing service's pay, and the app turns this into a licence
 * request that fails. It then checks the error dialog, that no licence exists, that the log holds
 * six refused sends, and that the purchase no longer appears in the billing service's in-app
 * purchase list.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import unnamed.AppStrings;
import unnamed.LicenseManager;
import unnamed.ServiceStub;

/**
 * A purchase (paid by the test's own call on the store's screen) becomes a licence request; the
 * licence server's stand-in refuses each of the request's tries, the user sees the error and no licence.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicenseRequestTest {

    @Test
    public void theLicenceServerRefusesThePurchasesRequest() throws Exception {
        ServiceStub store = NavBrowserStart.billing();
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.quiet(30000);
        LicensePurchaseTest.openProductList(app);
        ShadowActivity.IntentSenderRequest screen = LicensePurchaseTest.buy(app, "Trailview Pro");

        // pay gives the result intent of a completed store purchase. It is delivered under the
        // purchase screen's request code so the app's result handling takes it as that purchase.
        Shadows.shadowOf(app).callOnActivityResult(screen.requestCode, Activity.RESULT_OK, store.pay());
        assertTrue("the request's error", NavBrowserStart.until(
                () -> NavBrowserStart.dialogText().contains(AppStrings.ErrorLicenseFetchMessage + " TransID"), 60000));
        assertFalse("no licence", LicenseManager.getInstance().isLicensed());

        // one try and five retries, each refused
        String log = new String(Files.readAllBytes(new File(NavBrowserFirstStartTest.dataFolder(), "navlog.txt").toPath()), "UTF-8");
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // every occurrence, even one at the very end. A count of 6 is the first try plus five
        // retries.
        assertEquals(log, 6, log.split("License provider sendData failed, retry", -1).length - 1);
        // the store's purchase was consumed
        assertTrue(store.queryBundle(3, app.getPackageName(), "inapp", (String) null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty());
    }
}
