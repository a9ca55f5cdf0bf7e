/*
 * Android countdown timer that shows the device screen's toast again on every tick and does
 * nothing when the countdown ends.
 */
package unnamed;

import android.os.CountDownTimer;

class CountdownTicker extends CountDownTimer {
	CountdownTicker(AppPlatform owner, long totalTime, long interval) {
		super(totalTime, interval);
		this.owner = owner;
	}

	final AppPlatform owner;

	public void onTick(long remaining) {
		DeviceScreen.instance.toast.show();
	}

	public void onFinish() {
		// nop
	}
}
