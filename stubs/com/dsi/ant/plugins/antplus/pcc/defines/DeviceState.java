// Stands in for the ANT+ plugin library's DeviceState (antpluginlib, not on Maven Central): only the states the app uses.
package com.dsi.ant.plugins.antplus.pcc.defines;

/**
 * State of an ANT+ device connection; DEAD means the connection is gone.
 */
public enum DeviceState {
	DEAD
}
