// Stands in for the ANT+ plugin library's AntPluginPcc (antpluginlib, not on Maven Central): only the members the app uses.
package com.dsi.ant.plugins.antplus.pccbase;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;

/**
 * Base of a connection to a device through the ANT+ plugin service.
 */
public abstract class AntPluginPcc {

	protected boolean released;

	/**
	 * Receives the answer to an access request: the connection, or null with the reason.
	 */
	public interface IPluginAccessResultReceiver {
		/**
		 * Here the receiver is not generic and onResultReceived has an empty default, whereas in
		 * the library the interface takes the connection type and the method is abstract.
		 */
		default void onResultReceived(AntPluginPcc result, RequestAccessResult resultCode, DeviceState initialDeviceState) {
		}
	}

	/**
	 * Told when the device's state changes, e.g. to DEAD when the connection is lost.
	 */
	public interface IDeviceStateChangeReceiver {
		void onDeviceStateChange(DeviceState newDeviceState);
	}

	/**
	 * The package of the service an access request found missing: the ANT+ plugin service.
	 */
	public static String getMissingDependencyPackageName() {
		return "com.dsi.ant.plugins.antplus";
	}

	/**
	 * Ends the connection; no events are delivered afterwards.
	 */
	public void releaseAccess() {
		released = true;
	}
}
