/*
 * Receives BLE scan results for a BleHeartRateSource, reports each newly seen device address once
 * to its listener, and stops the scan once more than ten seconds have passed since the source's
 * lastScanTime.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class BleScanCallback implements BluetoothAdapter.LeScanCallback {

	final BleHeartRateSource scanner;

	BleScanCallback(BleHeartRateSource scanner) {
		this.scanner = scanner;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		int elapsedSecs = (int)(System.currentTimeMillis() - scanner.lastScanTime) / 1000;
		String addr = device.getAddress();
		// knownDevices is keyed by address, so a repeat sighting is not reported again.
		if(scanner.knownDevices.get(addr) == null) {
			scanner.knownDevices.put(addr, device);
			StatusListener listener = scanner.heartRateListener;
			if(listener != null) {
				listener.onItemSelected(new KeyValuePair(device.getName(), device.getAddress()), false);
			}
		}
		if(elapsedSecs > 10) {
			scanner.stopScan();
			StatusListener listener = scanner.heartRateListener;
			if(listener != null) {
				// A null item with true reports the scan's end.
				listener.onItemSelected(null, true);
			}
		}
	}
}
