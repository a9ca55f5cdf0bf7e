/*
 * Keeps at most one OrientationListener registered with the sensor service and leaves the
 * receiving consumer in SensorState, so the consumer can be swapped without registering again;
 * getAngle reads back the rotation from SensorState too.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import javax.microedition.midlet.MIDlet;

/**
 * The accelerometer: hands its axes, remapped to the display rotation, to one receiver.
 */
public class AccelerometerSensor {
    private static OrientationListener listener;

    private static SensorManager getManager() {
        // "sensor" is the sensor service name; MIDlet.context must be set first.
        return (SensorManager) MIDlet.getContext().getSystemService("sensor");
    }

    public static boolean isEnabled() {
        SensorManager manager = getManager();
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public static void register(Vector3Consumer consumer) {
        SensorState.accelerationListener = consumer;
        // Only the first call after unregister registers a listener; later calls just swap the
        // consumer.
        if (listener == null) {
            listener = new OrientationListener();
            SensorManager manager = getManager();
            manager.registerListener(listener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    public static void unregister() {
        if (listener != null) {
            getManager().unregisterListener(listener);
            // Cleared so the next register call registers afresh.
            listener = null;
        }
    }

    /** the display rotation last read, in quarter turns */
    public static int getAngle() {
        return SensorState.rotation;
    }
}
