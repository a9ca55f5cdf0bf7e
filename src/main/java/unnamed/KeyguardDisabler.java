/*
 * Runnable that clears four flags on the current activity's window, including the turn-screen-on
 * and keep-screen-on flags; a failure is logged through Log2 rather than thrown.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import javax.microedition.midlet.MIDlet;

class KeyguardDisabler implements Runnable {

    final KeyguardController owner;

    KeyguardDisabler(KeyguardController controller) {
        owner = controller;
    }

    @Override
    public void run() {
        try {
            // The cast needs the MIDlet context to be an Activity.
            Window wnd = ((Activity) MIDlet.getContext()).getWindow();

            wnd.clearFlags(0x00400000);
            wnd.clearFlags(0x00080000);
            wnd.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            wnd.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        } catch (Exception e) {
            Log2.writeError("enableKeyguard failed: ", e);
        }
    }
}
