/*
 * Checks that choosing the first entry of the delete-licences spinner in the product list removes
 * the app's licence record store file, shows a confirmation and turns the setting back to "false".
 * The record file exists because the start's licence checks open it. It sits in the app's files
 * directory, named after the package with the .A0001.rs suffix.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;
import unnamed.LicenseManager;
import unnamed.PropertyStore;

/** The licence setting "Delete licenses from phone", switched on, deletes the licence store and tells the user. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicenseDeleteTest {

    @Test
    public void deleteLicensesRemovesTheStoredRecords() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.quiet(30000);
        File records = new File(app.getFilesDir(), app.getPackageName() + ".A0001.rs");
        assertTrue("the licence store (opened by the start's licence checks)", records.exists());

        LicensePurchaseTest.openProductList(app);
        Spinner setting = NavBrowserStart.find(NavBrowserStart.field(AppStrings.DeleteLicensesFromDeviceLabel), Spinner.class, null);
        // Index 0 switches deletion on. Since the setting reads "false" again afterwards, the
        // spinner works as a one-shot action rather than a lasting switch.
        NavBrowserStart.choose(setting, 0);
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.LicensesDeletedMessage), NavBrowserStart.WAIT));
        assertFalse("the stored records are gone", records.exists());
        assertEquals("the setting is off again", "false", PropertyStore.getInstance().getString(LicenseManager.DELETE_LICENSES));
    }
}
