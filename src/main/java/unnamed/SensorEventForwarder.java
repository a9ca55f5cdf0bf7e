/*
 * Sensor listener that forwards only the first value of each event to a FloatValueListener and
 * ignores accuracy changes.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorEventForwarder implements SensorEventListener {
	final OrientationSensor owner;
	final FloatValueListener listener;

	SensorEventForwarder(OrientationSensor x, FloatValueListener l) {
		owner = x;
		listener = l;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.values != null) {
			// Values beyond index 0, such as other axes, are dropped.
			listener.onValue(event.values[0]);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
