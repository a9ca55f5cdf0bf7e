/*
 * Adds four flags to the current activity's window so it can show over and dismiss the keyguard,
 * turn the screen on and keep it on. Any failure, including a context that is not an Activity, is
 * logged rather than thrown.
 */
package unnamed;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import javax.microedition.midlet.MIDlet;

class DisableKeyguardTask implements Runnable {
	final KeyguardController owner;

	DisableKeyguardTask(KeyguardController suppressor) {
		owner = suppressor;
	}

	public void run() {
		try {
			final Window window = ((Activity) MIDlet.getContext())
					.getWindow();

			window.addFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

			window.addFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			Log2.writeError("disableKeyguard failed: ", e);
		}
	}
}
