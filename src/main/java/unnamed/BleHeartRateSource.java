/*
 * Starts and stops a Bluetooth Low Energy heart-rate source on Android through the ItemHandler
 * calls: handle starts it, refresh stops it, and accepts connects to a chosen device. handle
 * fetches the BluetoothManager once, takes its adapter, and then either connects at once to an
 * accepted device or starts an LE scan reporting to scanCallback. accepts stops any scan, finds
 * the device by address in knownDevices or through the adapter, and opens a GATT connection whose
 * events go to gattCallback. notifyListener passes status text to the listener and records the
 * connected flag. Checked exceptions leave every entry point unchecked through sneakyThrow.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class BleHeartRateSource implements ItemHandler {
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothGatt gatt;
	private boolean started;
	StatusListener heartRateListener;
	boolean connected;
	Hashtable knownDevices = new Hashtable(); // <String, BluetoothDevice>
	private Vector pendingDevices = new Vector();
	long lastScanTime = 0L;
	BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback(this);
	BluetoothGattCallback gattCallback = new GattCallbackHandler(this);

	/** Start the sensor */
	public void handle(StatusListener listener, Identifiable dev) {
		try
			{
				// A second start without refresh in between is refused.
				if(started)
					throw new Exception("Already startet! \"" + this + "\"");

				if(bluetoothManager == null)
					bluetoothManager =
						(BluetoothManager)MIDlet.getContext().getSystemService("bluetooth");

				if(bluetoothManager == null)
					throw new Exception(
						"getSystemService(Context.BLUETOOTH_SERVICE) failed!");

				bluetoothAdapter = bluetoothManager.getAdapter();

				if(bluetoothAdapter == null)
					throw new Exception("getAdapter() failed!");

				// The flag and listener are set before accepts runs, so a failed GATT connect can
				// already report to this listener.
				this.started = true;
				heartRateListener = listener;

				// A null device or one that accepts cannot connect falls back to scanning; the
				// listener first gets a null selection so it can clear any old choice.
				if(dev == null || !this.accepts(dev))
					{ // Start a BLE scan unless the given device was accepted
						lastScanTime = System.currentTimeMillis();
						heartRateListener.onItemSelected(null, false);
						bluetoothAdapter.startLeScan(scanCallback);
					}
			}
		catch(Throwable ex)
			{
				throw sneakyThrow(ex);
			}
	}

	/** Stop the sensor */
	public void refresh() {
			// Clearing the device caches means the next start rediscovers devices from scratch.
			started = false;
			this.stopScan();

			if(gatt != null)
				gatt.disconnect();

			knownDevices.clear();
			pendingDevices.clear();
	}

	/** Establish a connection to the given device */
	public boolean accepts(Identifiable choice) {
		try
			{ // Stop any current Bluetooth scan
				this.stopScan();

				if(!(choice instanceof KeyValuePair))
					throw new Exception("#Invalid IHeartRateChoice! "
						+ (choice == null ? "null" : choice.getClass().getName()));

				KeyValuePair device = (KeyValuePair)choice; // Item identifier which specifies the device
				// Known devices are keyed by the pair's value, the address string; a miss falls
				// back to the adapter's lookup by that address.
				BluetoothDevice sel = (BluetoothDevice)knownDevices.get(device.getValue());

				if(sel == null)
					sel = bluetoothAdapter.getRemoteDevice(device.getValue());

				if(sel != null)
					{ // Connect to device
						BleHeartRateSource.this.connectDevice(sel);
						return true;
					}
				else
					return false;
			}
		catch(Throwable ex)
			{
				throw sneakyThrow(ex);
			}
	}

	/** Display name of this source */
	public String getTitle() {return "Bluetooth 4.0 (Low Energy)";}

	/** Build a key identifying the given device choice */
	public String format(Identifiable dev) {
		if(dev instanceof KeyValuePair)
			{
				KeyValuePair tp = (KeyValuePair)dev;
				return this.getClass().getName() + "@" + tp.getValue() + "@" + tp.getName();
			}
		else
			return null;
	}

	private void connectDevice(BluetoothDevice device) {
		// autoConnect is true, so the platform keeps retrying the connection in the background.
		gatt = device.connectGatt(MIDlet.getContext(), true, gattCallback);

		// A null GATT handle is reported as a failure, which also clears connected.
		if(gatt == null)
			BleHeartRateSource.this.notifyListener(false, AppStrings.ConnectGattNoResultMessage);
	}

	void notifyListener(boolean success, String msg) {
		StatusListener callback = this.heartRateListener;

		if(callback != null)
			callback.onMessage(success, msg);

		// connected is updated even when no listener is set.
		this.connected = success;
	}

	final void stopScan() {
		bluetoothAdapter.stopLeScan(scanCallback);
	}

	/** Rethrows any throwable without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets the original throwable propagate unchanged; the RuntimeException
		// return type only lets callers write throw.
		throw (T)thrown;
	}
}
