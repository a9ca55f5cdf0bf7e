/*
 * Puts Android discovery behind a JSR-82 style API. startInquiry registers a receiver for
 * found-device and discovery-finished broadcasts and then starts discovery. startSearch makes no
 * remote query and answers at once from the device's cached UUIDs. transactionId only grows, so
 * each search gets a new id.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import javax.microedition.midlet.MIDlet;

/**
 * Finds Bluetooth devices and their services (the JSR-82 discovery agent) with the Android
 * adapter. Results go to the ActionHandler given: setFilter per device found, setMode when the
 * inquiry ends, setItems with the services found and setRange when the service search ends.
 */
public class BluetoothScanner {

	/** setRange code: the service search completed. */
	public static final int SERVICE_SEARCH_COMPLETED = 1;
	/** setRange code: the device offers none of the services. */
	public static final int SERVICE_SEARCH_NO_RECORDS = 4;

	ActionHandler listener;
	BroadcastReceiver receiver;
	private int transactionId;

	/**
	 * Starts a device inquiry; false when no adapter is there or discovery cannot start. The
	 * access code (general or limited inquiry) is not selectable on Android.
	 */
	public boolean startInquiry(int accessCode, ActionHandler listener) {
		BluetoothHelper helper = BluetoothHelper.instance;
		BluetoothAdapter adapter = helper != null ? helper.adapter : null;
		if (adapter == null || listener == null)
			return false;
		this.listener = listener;
		// The receiver is registered before discovery starts, so no early found-device broadcast
		// is missed.
		receiver = new BluetoothScanReceiver(this);
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		Activity activity = (Activity) MIDlet.getContext();
		activity.registerReceiver(receiver, filter);
		// Any discovery already running is cancelled, so the new inquiry starts fresh.
		if (adapter.isDiscovering())
			adapter.cancelDiscovery();
		if (!adapter.startDiscovery()) {
			// On failure the receiver is unregistered and the listener is dropped, so no
			// registration is left behind.
			activity.unregisterReceiver(receiver);
			this.listener = null;
			return false;
		}
		return true;
	}

	/**
	 * Looks for the serial-port service on the device and reports it; returns the transaction id.
	 * The device's known service list decides; a device that has not told its services yet is
	 * taken to offer the serial port, as receivers paired with another host do.
	 */
	public int startSearch(int[] attributes, Uuid32[] uuids, BluetoothDeviceWrapper device, ActionHandler listener) {
		// Pre-increment makes the first search id 1.
		int id = ++transactionId;
		boolean serialPort = true;
		// getUuids gives the device's cached service UUIDs and may be null; null or empty keeps
		// serialPort true.
		ParcelUuid[] known = device.device.getUuids();
		if (known != null && known.length > 0) {
			serialPort = false;
			for (int i = 0; i < known.length; i++) {
				// Case is ignored because ParcelUuid text is lowercase hex. A device that lists
				// only other UUIDs ends with serialPort false and gets the no-records code.
				if (LabelValue.SERIAL_PORT_UUID.equalsIgnoreCase(known[i].toString()))
					serialPort = true;
			}
		}
		if (serialPort) {
			// Results reach the listener on the calling thread before the id is returned, so the
			// listener sees the id before the caller does.
			listener.setItems(id, new LabelValue[] { new LabelValue(device, LabelValue.SERIAL_PORT_UUID) });
			listener.setRange(id, SERVICE_SEARCH_COMPLETED);
		} else {
			listener.setRange(id, SERVICE_SEARCH_NO_RECORDS);
		}
		return id;
	}
}
