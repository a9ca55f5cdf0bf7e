/*
 * Wraps a non-null Android BluetoothDevice, exposing its name and address and handing equality and
 * hash code to the wrapped device.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceWrapper
{
	BluetoothDevice device;

	protected BluetoothDeviceWrapper(final BluetoothDevice device) {
		// A null device is refused at construction, so every other method can use the device field
		// without a check.
		if (device == null) {
			throw new RuntimeException("Can't initialize bluetooth support");
		}
		this.device = device;
	}

	public String getName(final boolean b) {
		return this.device.getName();
	}

	public final String getAddress() {
		return this.device.getAddress();
	}

	@Override
	public boolean equals(final Object o) {
		boolean result;
		// A raw BluetoothDevice is compared directly with the wrapped one. Any other argument is
		// cast to a wrapper, and the two wrapped devices are compared.
		if (o instanceof BluetoothDevice) {
			result = this.device.equals(o);
		}
		else {
			final BluetoothDeviceWrapper bluetoothDeviceWrapper = (BluetoothDeviceWrapper)o;
			result = this.device.equals(bluetoothDeviceWrapper.device);
		}
		return result;
	}

	@Override
	public int hashCode() {
		return this.device.hashCode();
	}
}
