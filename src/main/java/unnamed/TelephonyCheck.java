package unnamed;

import javax.microedition.midlet.MIDlet;

public class TelephonyCheck {
	public static boolean hasTelephony() {
		// With no Android context available, the device is assumed to have telephony.
		return MIDlet.ges8 != null ?
		MIDlet.ges8.getPackageManager().hasSystemFeature("android.hardware.telephony") : true;
	}
}
