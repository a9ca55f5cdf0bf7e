// Stands in for the ANT+ plugin library's AntPlusHeartRatePcc (antpluginlib, not on Maven Central): only the members the app uses.
package com.dsi.ant.plugins.antplus.pcc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

/**
 * Heart rate monitor connection. Without the library the ANT+ plugin service is never present,
 * so every access request is answered with DEPENDENCY_NOT_INSTALLED.
 */
public class AntPlusHeartRatePcc extends AntPluginPcc {

	/**
	 * Receives heart rate data events.
	 */
	public interface IHeartRateDataReceiver {
	}

	/**
	 * The receiver interface is empty here, while the library's declares onNewHeartRateData; this
	 * stub never calls the stored receiver.
	 */
	private IHeartRateDataReceiver heartRateDataReceiver;

	/**
	 * Asks the plugin service for a heart rate monitor; the answer goes to resultReceiver on the
	 * main thread.
	 */
	public static void requestAccess(Activity activity, Context context, final IPluginAccessResultReceiver resultReceiver,
			IDeviceStateChangeReceiver stateReceiver) {
		if (resultReceiver == null)
			return;
		// The library's requestAccess returns a release handle for cancelling the request; this
		// one returns nothing.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				resultReceiver.onResultReceived(null, RequestAccessResult.DEPENDENCY_NOT_INSTALLED, DeviceState.DEAD);
			}
		});
	}

	/**
	 * Sets the receiver of heart rate data; null unsubscribes.
	 */
	public void subscribeHeartRateDataEvent(IHeartRateDataReceiver receiver) {
		heartRateDataReceiver = released ? null : receiver;
	}

	@Override
	public void releaseAccess() {
		heartRateDataReceiver = null;
		super.releaseAccess();
	}
}
