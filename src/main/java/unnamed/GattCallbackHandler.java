/*
 * Receives GATT events for a heart rate sensor and relays them to the owning BleHeartRateSource.
 * Once connected, it starts service discovery. Discovery looks for the standard Heart Rate service
 * and its Heart Rate Measurement characteristic, and posts a NotifyEnableTask to the UI thread for
 * each match. Later changes of that characteristic are decoded and handed to the owner's listener
 * with the current time. A disconnect, a failed discovery or a missing characteristic is reported
 * through notifyListener(false, message).
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

class GattCallbackHandler extends BluetoothGattCallback {
    final BleHeartRateSource owner;

    GattCallbackHandler(BleHeartRateSource owner) {
        this.owner = owner;
    }

    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Service discovery is started only after the link is up; onServicesDiscovered receives
        // its result.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            owner.notifyListener(false, AppStrings.ConnectionClosedMessage);
        }
    }

    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            owner.notifyListener(false, AppStrings.ServicesFetchFailedMessage);
            return;
        }
        boolean found = false;
        for (BluetoothGattService service : gatt.getServices()) {
            // These are the Bluetooth standard's Heart Rate service (0x180D) and Heart Rate
            // Measurement characteristic (0x2A37) in full 128-bit form.
            if (!"0000180d-0000-1000-8000-00805f9b34fb".equals(service.getUuid().toString())) {
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if ("00002a37-0000-1000-8000-00805f9b34fb".equals(characteristic.getUuid().toString())) {
                    found = true;
                    AppController.postToUi(new NotifyEnableTask(this, gatt, characteristic));
                }
            }
        }
        if (!found) {
            owner.notifyListener(false, AppStrings.HeartRateServiceNotFoundMessage);
        }
    }

    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Bit 0 of the flags byte at offset 0 selects the width of the value at offset 1. Set
        // means Android's FORMAT_UINT16 (18); clear means FORMAT_UINT8 (17).
        int format = (characteristic.getIntValue(17, 0).intValue() & 1) != 0 ? 18 : 17;
        int value = characteristic.getIntValue(format, 1).intValue();
        StatusListener listener = owner.heartRateListener;
        if (listener == null) {
            return;
        }
        // A measurement that arrives while owner.connected is false first reports success through
        // notifyListener(true, null).
        if (!owner.connected) {
            owner.notifyListener(true, null);
        }
        listener.onTick(System.currentTimeMillis(), value);
    }
}
