/*
 * Starts a track recording through the record dialog of panel 3, then taps EXIT twice. The first
 * time, the dialog must show the recording warning; No is tapped and the app must keep running.
 * The second time, Yes is tapped and the test waits for the activity to finish.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/** EXIT while a track records: EXIT asks first; No keeps the app, Yes ends it. */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavBrowserExitWhileRecordingTest {

    @Test
    public void exitWhileATrackRecordsAsksFirst() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 3, AppStrings.RecordTrackLabel);
        // The dialog's view is taken once. Back is looked up in that same view after Start, so the
        // record dialog must still show after Start.
        View recording = NavBrowserStart.dialog().getWindow().getDecorView();
        NavBrowserStart.find(recording, Button.class, AppStrings.StartRecordLabel).performClick();
        NavBrowserStart.settle(1000);
        NavBrowserStart.find(recording, Button.class, AppStrings.BackLabel).performClick();
        NavBrowserStart.settle(1000);
        // A recording must be active before EXIT, so EXIT takes the path that asks first.
        assertNotNull("a track records", app.getActiveRecording());

        NavBrowserStart.tapPanel(app, 0, AppStrings.ExitLabel);
        // The warning text is looked up in the dialog shown after EXIT.
        View question = NavBrowserStart.dialog().getWindow().getDecorView();
        assertNotNull(NavBrowserStart.find(question, TextView.class, AppStrings.TrackRecordingExitWarning));
        NavBrowserStart.find(question, Button.class, AppStrings.NoLabel).performClick();
        NavBrowserStart.settle(1000);
        assertFalse("No keeps the app", app.isFinishing());

        // A fresh EXIT after No, so the question is asked again and Yes can be tapped.
        NavBrowserStart.tapPanel(app, 0, AppStrings.ExitLabel);
        NavBrowserStart.find(NavBrowserStart.dialog().getWindow().getDecorView(), Button.class, AppStrings.YesLabel).performClick();
        // ended polls isFinishing for up to WAIT, because the exit runs on the app's task queue.
        NavBrowserStart.ended(app);
        assertTrue("Yes ends it", app.isFinishing());
    }
}
