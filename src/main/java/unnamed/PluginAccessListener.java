package unnamed;

import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

/**
 * Keeps the sensor and listener for the plugin access result.
 */
class PluginAccessListener implements AntPluginPcc.IPluginAccessResultReceiver {
	final HeartRateSensor sensor;
	final StatusListener listener;

	PluginAccessListener(HeartRateSensor sensor, StatusListener listener) {
		this.sensor = sensor;
		this.listener = listener;
	}
}
