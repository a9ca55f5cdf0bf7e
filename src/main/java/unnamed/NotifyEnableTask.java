/*
 * Enables notifications for one GATT characteristic, first locally and then by writing the enable
 * value to its client configuration descriptor so the remote device starts sending them.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

class NotifyEnableTask implements Runnable {
	final GattCallbackHandler owner;
	final BluetoothGatt gatt;
	final BluetoothGattCharacteristic characteristic;

	NotifyEnableTask(GattCallbackHandler o, BluetoothGatt g, BluetoothGattCharacteristic c) {
		owner = o;
		gatt = g;
		characteristic = c;
	}

	@Override
	public void run() {
		gatt.setCharacteristicNotification(characteristic, true);
		// 0x2902 is the standard Client Characteristic Configuration descriptor; getDescriptor
		// returns null when the characteristic has none.
		BluetoothGattDescriptor desc = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
		desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		gatt.writeDescriptor(desc);
	}
}
