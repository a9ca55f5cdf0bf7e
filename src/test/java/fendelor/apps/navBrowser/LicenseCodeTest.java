/*
 * Checks two ways a licence code reaches the app, both ending unlicensed. The first is a file
 * placed in the data folder before the first start: its first line is checked and logged as
 * invalid. The second is codes typed into the licence dialog. enter does the typing part: it opens
 * the input, types, confirms the field kept the text and taps Next, leaving the caller to wait for
 * the outcome. read returns the whole file, or an empty string while it is missing, so polling on
 * it simply waits until the log line appears.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.EditText;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppStrings;
import unnamed.LicenseManager;

/**
 * A licence file on the phone (its first line) is read at the start and refused; in the licence
 * dialog an empty code is not taken, typed codes are checked and refused.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicenseCodeTest {

    /**
     * Waits for the input prompt before looking for the edit field, since the field belongs to the
     * dialog that the tap opens. It checks that the field holds exactly the code before confirming
     * it.
     */
    static void enter(String code) throws Exception {
        NavBrowserStart.tapButton(AppStrings.EnterLicenseLabel);
        assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.LicenseInputLabel), NavBrowserStart.WAIT));
        EditText field = NavBrowserStart.find(NavBrowserStart.top(), EditText.class, null);
        NavBrowserStart.type(field, code);
        assertEquals(code, field.getText().toString());
        NavBrowserStart.tapButton(AppStrings.NextLabel);
    }

    @Test
    public void licenceFilesAndCodesAreRefused() throws Exception {
        // the user copies a licence file into the app's folder before the start
        File folder = new File(Environment.getExternalStorageDirectory(), "navbr");
        folder.mkdirs();
        // Only the first line is taken as the code; the second line makes sure the check reads up
        // to the line break and not the whole file.
        Files.write(new File(folder, "apemap.lic").toPath(), "30313233343536373839414243444546\nsecond line\n".getBytes("UTF-8"));
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        // Gives the start's work, including the check of the licence file, up to 30000 ms before
        // the folder and its log are inspected.
        NavBrowserStart.quiet(30000);
        // The app must have picked this external storage folder as its data folder, or the log
        // read below would look in the wrong place.
        assertEquals(folder, NavBrowserFirstStartTest.dataFolder());
        File log = new File(folder, "navlog.txt");
        assertTrue("the file's first line is checked", NavBrowserStart.until(() -> read(log).contains(
                "Keine g\u00fcltige Lizenz! \"30313233343536373839414243444546\""), NavBrowserStart.WAIT));
        assertFalse(LicenseManager.getInstance().isLicensed());

        // the licence dialog's field takes digits
        LicensePurchaseTest.openProductList(app);
        // Toasts are counted before the empty entry. An empty code must go back to the product
        // list with nothing checked, so the count must stay the same.
        int hints = ShadowToast.shownToastCount();
        enter("");
        assertTrue("an empty code: back to the list", NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains("Trailview Pro"), NavBrowserStart.WAIT));
        assertEquals("nothing checked", hints, ShadowToast.shownToastCount());

        // Both codes must be refused the same way: a new toast with the no-licence message, and
        // the dialog back at its enter button.
        for (String code : new String[] {"20261213", "4711"}) {
            int before = ShadowToast.shownToastCount();
            enter(code);
            // before is taken anew on each pass, so each code must add a toast of its own.
            assertTrue(code, NavBrowserStart.until(() -> ShadowToast.shownToastCount() > before, NavBrowserStart.WAIT));
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(AppStrings.ErrorNoLicenseFoundMessage));
            assertTrue(NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.EnterLicenseLabel), NavBrowserStart.WAIT));
        }
        assertFalse(LicenseManager.getInstance().isLicensed());
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            // A missing or unreadable file reads as empty, so the polling caller retries instead
            // of failing.
            return "";
        }
    }
}
