/*
 * Enables and disables the device keyguard by posting tasks to the MIDlet's UI thread, tracking a
 * locked flag. perform unlocks and schedules a TrackRefreshTask 5000 ms later on a private Timer.
 * When no MIDlet context exists, only a log message is written, yet the flag still changes.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.midlet.MIDlet;

public class KeyguardController implements Action {
    private Timer timer = new Timer();
    private boolean locked = false;

    public void enableKeyguardNow() {
        enableKeyguard();
        locked = true;
    }

    @Override
    public void perform() {
        disableKeyguard();
        // Runs on the Timer's background thread, not the UI thread.
        timer.schedule(new TrackRefreshTask(this), 5000);
        locked = false;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    private void disableKeyguard() {
        Object ctx = MIDlet.context;
        if (ctx != null) {
            ((MIDlet) ctx).runOnUiThread(new DisableKeyguardTask(this));
        } else {
            Log2.logMessage("disableKeyguard: context == null");
        }
    }

    final void enableKeyguard() {
        Object ctx = MIDlet.context;
        if (ctx != null) {
            ((MIDlet) ctx).runOnUiThread(new KeyguardDisabler(this));
        } else {
            Log2.logMessage("enableKeyguard: context == null");
        }
    }
}
