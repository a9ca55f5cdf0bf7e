/*
 * Feeds accelerometer readings, remapped from device axes to the current display rotation, to a
 * shared acceleration listener. Each handled event first refreshes the shared SensorState.rotation
 * from the DeviceScreen display and then forwards the three axis values. Events from other
 * sensors, or ones that arrive while no screen or display exists, are ignored.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.Display;

final class OrientationListener implements SensorEventListener
{
    /**
     * The axes are kept between events, so a rotation value outside 0 to 3 resends the previous
     * axes.
     */
    private float axisX = 0.0f;
    private float axisY = 0.0f;
    private float axisZ = 0.0f;
    
    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy)
    {
    }
    
    @Override
    public void onSensorChanged(final SensorEvent event)
    {
        // Sensor type 1 is the accelerometer.
        if (1 == event.sensor.getType() && DeviceScreen.instance != null)
        {
            final Display display = DeviceScreen.instance.display;
            if (display != null)
            {
                if (display != null)
                {
                    SensorState.rotation = display.getRotation();
                }
                // remap the accelerometer axes to the current display rotation
                switch (SensorState.rotation)
                {
                    case 0:
                    {
                        this.axisX = event.values[0];
                        this.axisY = event.values[1];
                        this.axisZ = event.values[2];
                        break;
                    }
                    // Example for rotation 1: raw x=2, y=5 gives axisX=-5 and axisY=2; z passes
                    // through unchanged in every case.
                    case 1:
                    {
                        this.axisY = event.values[0];
                        this.axisX = -event.values[1];
                        this.axisZ = event.values[2];
                        break;
                    }
                    case 2:
                    {
                        this.axisX = -event.values[0];
                        this.axisY = -event.values[1];
                        this.axisZ = event.values[2];
                        break;
                    }
                    case 3:
                    {
                        this.axisY = -event.values[0];
                        this.axisX = event.values[1];
                        this.axisZ = event.values[2];
                        break;
                    }
                }
                // Called once per handled event, so SensorState.accelerationListener has to be set
                // before sensor events arrive.
                SensorState.accelerationListener.accept(this.axisX, this.axisY, this.axisZ);
            }
        }
    }
}
