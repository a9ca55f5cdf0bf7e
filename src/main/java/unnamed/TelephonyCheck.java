/*
 * Reports whether the Android device has telephony, assuming it does when no MIDlet context is
 * set.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public class TelephonyCheck {
	public static boolean hasTelephony() {
		return MIDlet.context != null ?
		MIDlet.context.getPackageManager().hasSystemFeature("android.hardware.telephony") : true;
	}
}
