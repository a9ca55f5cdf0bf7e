/*
 * Watches an ANT+ plugin connection for a heart rate sensor: when its state turns DEAD it drops
 * the owner's heartRatePcc and reports the closed connection to the listener as a message flagged
 * true; other states change nothing.
 */
package unnamed;

import com.dsi.ant.plugins.antplus.pcc.defines.DeviceState;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

class DeviceStateReceiver implements AntPluginPcc.IDeviceStateChangeReceiver {
    final HeartRateSensor owner;
    final StatusListener listener;

    DeviceStateReceiver(final HeartRateSensor owner, final StatusListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onDeviceStateChange(final DeviceState newDeviceState) {
        if (newDeviceState == DeviceState.DEAD) {
            owner.heartRatePcc = null;
            listener.onMessage(true, AppStrings.ConnectionClosedMessage);
        }
    }
}
