/*
 * Receives the ANT+ plugin's answer to a heart-rate access request and either stores the granted
 * connection on the sensor or tells the listener why none was given.
 */
package unnamed;

import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

class PluginAccessListener implements AntPluginPcc.IPluginAccessResultReceiver {
	final HeartRateSensor sensor;
	final StatusListener listener;

	PluginAccessListener(HeartRateSensor sensor, StatusListener listener) {
		this.sensor = sensor;
		this.listener = listener;
	}

	/**
	 * The plugin service's answer: a granted connection is kept for Stop; a missing plugin service
	 * is offered from the store; any other refusal is reported.
	 */
	@Override
	public void onResultReceived(AntPluginPcc result, RequestAccessResult resultCode, DeviceState initialDeviceState) {
		if (result != null) {
			// The cast requires that the access request was made for a heart-rate device.
			sensor.heartRatePcc = (AntPlusHeartRatePcc) result;
			// Both fields are set together, so a sensor holding a connection also holds the
			// listener that asked for it.
			sensor.receiver = listener;
		} else if (resultCode == RequestAccessResult.DEPENDENCY_NOT_INSTALLED) {
			listener.onMessage(true, AppStrings.MissingDependencyMessage);
			// The Runnable handed to the dialog builds a market link from the package name the
			// plugin reports as missing and opens it.
			Dialogs.showRunnable(AppStrings.MissingDependencyMessage, AppStrings.InstallAntPluginMessage + "\n" + AppStrings.OpenPlayStoreQuestion,
					new Runnable() {
						public void run() {
							Dialogs.openPlatformUrl("market://details?id=" + AntPluginPcc.getMissingDependencyPackageName());
						}
					});
		} else {
			// Any other refusal only produces a message; the sensor's fields stay unchanged.
			listener.onMessage(true, AppStrings.RequestAccessFailedMessage);
		}
	}
}
