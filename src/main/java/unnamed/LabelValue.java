/*
 * Pairs a Bluetooth device wrapper with a service UUID and builds the btspp connection URL from
 * the device's address and that UUID. Both fields are fixed when the object is built.
 */
package unnamed;

/**
 * A service found on a Bluetooth device (a JSR-82 service record): the serial-port service of the
 * device, reachable under the btspp URL that ConnectionFactory opens.
 */
public class LabelValue {

	/** The Serial Port Profile, the service of Bluetooth GPS receivers. */
	public static final String SERIAL_PORT_UUID = "00001101-0000-1000-8000-00805F9B34FB";

	private final BluetoothDeviceWrapper device;
	private final String uuid;

	public LabelValue(BluetoothDeviceWrapper device, String uuid) {
		this.device = device;
		this.uuid = uuid;
	}

	public BluetoothDeviceWrapper getDevice() {
		return device;
	}

	/**
	 * The connection URL of the service, "btspp://address;uuid=...". Security and master role
	 * cannot be asked for on Android and are not part of the URL.
	 */
	public String getLabel(int requiredSecurity, boolean mustBeMaster) {
		return "btspp://" + device.getAddress() + ";uuid=" + uuid;
	}
}
