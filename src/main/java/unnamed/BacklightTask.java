/*
 * Timer task that pushes the Backlight's stored state to its display while holding the display's
 * lock, and logs any failure instead of throwing.
 */
package unnamed;

import java.util.TimerTask;

class BacklightTask extends TimerTask {
	final Backlight	backlight;

	BacklightTask(final Backlight backlight) {
		this.backlight = backlight;
	}

	@Override
	public void run() {
		try {
			synchronized (backlight.display) {
				backlight.display.setBacklight(backlight.state);
			}
		} catch (Throwable e) {
			Log2.log("Backlight2 " + e.toString());
		}
	}
}
