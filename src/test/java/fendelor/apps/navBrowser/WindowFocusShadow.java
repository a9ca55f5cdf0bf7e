/*
 * Under Robolectric, getCurrentFocus returns a view a test set through ShadowActivity first, and
 * otherwise the real window's focused view, so focus the app moves by itself is seen without the
 * test setting it.
 */
package fendelor.apps.navBrowser;

import android.app.Activity;
import android.view.View;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host as Android is: Activity.getCurrentFocus() is the view that holds the window's focus
 * (Robolectric's ShadowActivity answers only a view a test set). The app finds its current screen by it.
 */
@Implements(Activity.class)
public class WindowFocusShadow extends ShadowActivity {

    @Implementation
    @Override
    protected View getCurrentFocus() {
        View set = super.getCurrentFocus();
        return set != null ? set : realActivity.getWindow().getCurrentFocus();
    }
}
