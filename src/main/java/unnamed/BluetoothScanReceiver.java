/*
 * Receives Bluetooth discovery broadcasts for a BluetoothScanner and ignores them while the
 * scanner has no listener. Each found device that reports a class goes to the listener's
 * setFilter, wrapped together with its device-class value. When discovery finishes, the listener
 * is set to mode 0 and the scanner's receiver is unregistered from the app's activity.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import javax.microedition.midlet.MIDlet;

class BluetoothScanReceiver extends BroadcastReceiver {
    final BluetoothScanner scanner;

    BluetoothScanReceiver(BluetoothScanner scanner) {
        super();
        this.scanner = scanner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (scanner.listener == null) return;

        if ("android.bluetooth.device.action.FOUND".equals(action)) {
            BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            if (scanner.listener != null && device != null && device.getBluetoothClass() != null) {
                scanner.listener.setFilter(new BluetoothDeviceWrapper(device), new BitmaskValue(device.getBluetoothClass().getDeviceClass()));
            }
        } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
            scanner.listener.setMode(0);
            ((Activity)MIDlet.getContext()).unregisterReceiver(scanner.receiver);
        }
    }
}
