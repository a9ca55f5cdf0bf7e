/*
 * Forwards orientation sensor events to FloatValueListener objects. getInstance builds a new
 * instance on each call, with its own listener table and the SensorManager taken from the MIDlet
 * context. register wraps each listener in a SensorEventForwarder, keyed by listener, for sensor
 * type 3 (orientation) at rate 1 (game delay).
 */
package unnamed;

import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class OrientationSensor {
    private Hashtable listeners;
    private SensorManager sensorManager;

    public void register(FloatValueListener listener) {
        SensorEventForwarder forwarder = new SensorEventForwarder(this, listener);
        this.listeners.put(listener, forwarder);
        this.sensorManager.registerListener(forwarder, this.sensorManager.getDefaultSensor(3), 1);
    }

    public void unregister(FloatValueListener listener) {
        // A listener that was never registered finds no forwarder and nothing is done.
        SensorEventListener forwarder = (SensorEventListener) this.listeners.get(listener);
        if (forwarder != null) {
            this.sensorManager.unregisterListener(forwarder);
        }
    }

    public static OrientationSensor getInstance() {
        return new OrientationSensor();
    }

    private OrientationSensor() {
        this.listeners = new Hashtable();
        this.sensorManager = (SensorManager) MIDlet.getContext().getSystemService("sensor");
    }
}
