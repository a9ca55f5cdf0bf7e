/*
 * Checks what Start does in the heart rate dialog with the default type when the device lacks the
 * plugin service that type needs. The app shows the missing-dependency message, and Yes starts a
 * view intent for the store's details page of that package. The dialog is reached through the help
 * panel's heart rate row, and the store intent is read from the shadow application's started
 * activities.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/** The main menu's Heart Rate, Start with ANT+: no ANT+ plugin service here, so the app offers it from the store. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeartRateTest {

    @Test
    public void antPlusWithoutItsPluginOffersTheStore() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.HeartRateLabel);
        assertNotNull("the heart rate dialog", NavBrowserStart.find(NavBrowserStart.top(), TextView.class, AppStrings.CurrentValueLabel));
        // The type field's text confirms which type is chosen before Start, so the
        // missing-dependency message can be tied to that type.
        assertNotNull("ANT+ chosen", NavBrowserStart.find(NavBrowserStart.field(AppStrings.TypeLabel), TextView.class, "ANT+"));
        NavBrowserStart.tapButton(AppStrings.StartPluginLabel);

        assertNotNull(NavBrowserStart.find(NavBrowserStart.top(), TextView.class, AppStrings.MissingDependencyMessage));
        NavBrowserStart.screenshot(app, "heart-rate.png");
        NavBrowserStart.tapButton(AppStrings.YesLabel);
        // getNextStartedActivity takes the next intent the app started off the queue; null here
        // would mean Yes started nothing.
        Intent store = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("the store opened", store);
        assertEquals("market://details?id=com.dsi.ant.plugins.antplus", String.valueOf(store.getData()));
    }
}
