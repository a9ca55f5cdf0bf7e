/*
 * Walks the purchase flow against the billing service prepared by NavBrowserStart.billing.
 * Products are listed, a purchase opens the store's purchase screen as an intent sender request,
 * and cancelling that screen ends in a payment-failed toast with no licence. openProductList and
 * buy are shared with other licence tests. openProductList waits up to 30 s, since the settings
 * are built behind the start's tasks; buy returns the newest intent sender request after the
 * confirmation. The test goes on to check a second product, that restore reports it is
 * unsupported, and that a product without a price cannot be bought.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppStrings;
import unnamed.LicenseManager;

/**
 * The licence entry of the settings lists the products; the store (the billing stand-in) prices
 * the products it sells, takes each purchase to its purchase screen for that product and, left there
 * unpaid, completes none; a product it doesn't sell has no price; restoring is not offered by the store.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicensePurchaseTest {

    /** Settings, then its licence entry: the product list. */
    static void openProductList(NavBrowser app) throws Exception {
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        // the settings are built on the app's task queue, behind the start's own tasks
        assertTrue("settings", NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.MapsSettingsLabel), 30000));
        NavBrowserStart.tapRow(AppStrings.LicenseLabel);
        assertTrue("product list loaded", NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains("AustrianMap"), 30000));
    }

    /** The product's detail screen: Purchase, then Yes; the store's purchase screen that opens. */
    static ShadowActivity.IntentSenderRequest buy(NavBrowser app, String product) throws Exception {
        // Remembered so the wait below can tell a new request from one left by an earlier
        // purchase; requests are compared by identity.
        ShadowActivity.IntentSenderRequest before = Shadows.shadowOf(app).getLastIntentSenderRequest();
        NavBrowserStart.tapOption(product);
        assertTrue("detail screen", NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.BuyLabel), NavBrowserStart.WAIT));
        NavBrowserStart.tapOption(AppStrings.BuyLabel);
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.WantProductQuestion), NavBrowserStart.WAIT));
        NavBrowserStart.tapButton(AppStrings.YesLabel);
        // The wait's result is not asserted. If no new request comes in time, the old one (or
        // null) is returned, and the caller's checks on it fail instead.
        NavBrowserStart.until(() -> Shadows.shadowOf(app).getLastIntentSenderRequest() != before, NavBrowserStart.WAIT);
        return Shadows.shadowOf(app).getLastIntentSenderRequest();
    }

    @Test
    public void aPurchaseLeftUnpaidCompletesNone() throws Exception {
        // Prepared before the app starts, so the billing service is in place from the first start
        // on.
        NavBrowserStart.billing();
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.quiet(30000);
        openProductList(app);
        String list = NavBrowserStart.dialogText();
        assertTrue(list, list.contains("Trailview Pro") && list.contains("Kompass Deutschland") && list.contains(AppStrings.DeleteLicensesFromDeviceLabel));

        ShadowActivity.IntentSenderRequest screen = buy(app, "Trailview Pro");
        assertNotNull("the store's purchase screen opens", screen);
        // The request's sender is a RoboIntentSender wrapping a pending intent. Its saved intent
        // is what the app asked the store to show, carrying the purchase action and the product
        // id.
        Intent shown = Shadows.shadowOf(((RoboIntentSender) screen.intentSender).getPendingIntent()).getSavedIntent();
        assertEquals("com.android.vending.billing.PURCHASE", shown.getAction());
        // The first product in the list goes to the store as id p01; the tour service further down
        // goes as p05.
        assertEquals("p01", shown.getStringExtra("productId"));
        // the user leaves the store's screen without paying
        Shadows.shadowOf(app).callOnActivityResult(screen.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue("payment failed", NavBrowserStart.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(AppStrings.PaymentFailedMessage), NavBrowserStart.WAIT));
        // The toast carries the result code: 0 is the value of Activity.RESULT_CANCELED.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Ergebnis: 0"));
        assertFalse("no licence", LicenseManager.getInstance().isLicensed());

        // the tour service next: its purchase screen carries its own product (left unpaid as well)
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        // Counted first, because the previous payment-failed toast is still the latest one and
        // would satisfy the message check on its own.
        int toasts = ShadowToast.shownToastCount();
        screen = buy(app, "Trailview Tourenservice");
        assertEquals("p05", Shadows.shadowOf(((RoboIntentSender) screen.intentSender).getPendingIntent()).getSavedIntent().getStringExtra("productId"));
        Shadows.shadowOf(app).callOnActivityResult(screen.requestCode, Activity.RESULT_CANCELED, null);
        assertTrue("payment failed", NavBrowserStart.until(() -> ShadowToast.shownToastCount() > toasts
                && ShadowToast.getTextOfLatestToast().contains(AppStrings.PaymentFailedMessage), NavBrowserStart.WAIT));
        assertFalse("no licence", LicenseManager.getInstance().isLicensed());

        // restoring: the store's bridge doesn't offer it
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        NavBrowserStart.tapButton(AppStrings.RestoreLabel);
        // This wait is not asserted; the assertion below reads the dialog text once and prints it
        // on failure.
        NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.RestoreFailedMessage), NavBrowserStart.WAIT);
        String restore = NavBrowserStart.dialogText();
        assertTrue(restore, restore.contains(AppStrings.RestoreFailedMessage) && restore.contains("Not supported"));
        NavBrowserStart.tapButton(AppStrings.BackLabel);

        // a product the store doesn't sell: no price, so no purchase
        openProductList(app);
        NavBrowserStart.tapOption("Kompass Deutschland");
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.UnavailableLabel), NavBrowserStart.WAIT));
        NavBrowserStart.tapOption(AppStrings.BuyLabel);
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.PriceDownloadFailedMessage), NavBrowserStart.WAIT));
        assertFalse("no licence", LicenseManager.getInstance().isLicensed());
    }
}
