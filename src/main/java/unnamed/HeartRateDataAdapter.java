/*
 * Ties an ANT+ heart-rate data receiver to a sensor and a status listener, both fixed at
 * construction.
 */
package unnamed;

import com.dsi.ant.plugins.antplus.pcc.AntPlusHeartRatePcc;

class HeartRateDataAdapter implements AntPlusHeartRatePcc.IHeartRateDataReceiver {
	final HeartRateSensor callbacks;
	final StatusListener listener;

	HeartRateDataAdapter(HeartRateSensor sensor, StatusListener listener) {
		this.callbacks = sensor;
		this.listener = listener;
	}
}
