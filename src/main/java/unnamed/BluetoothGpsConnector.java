package unnamed;

import java.io.IOException;

/**
 * A bluetooth device entry with a readable name, used to open a reader for
 * the device.
 */
public class BluetoothGpsConnector implements NamedSource {

    private String deviceName = null;
    private BluetoothDeviceWrapper device = null;

    /**
     * Creates a new connector.
     *
     * @param name   A readable device name for use in the preferences panel.
     * @param device The native device handle received from the API.
     */
    public BluetoothGpsConnector(String name, BluetoothDeviceWrapper device) {
        this.deviceName = name;
        this.device = device;
    }

    @Override
    public String getName() {
        return deviceName;
    }

    /**
     * Opens a reader for the device. The connection url is taken from the first
     * service found on the device; if that fails, a direct rfcomm url on channel 1
     * is used.
     *
     * @return the created reader
     */
    @Override
    public ResourceSource2 openStream() throws IOException {
        BtGpsReader s = null;
        try {
            // Waits up to 30 s for the service search.
            ServiceSearchList services = new ServiceSearchList(device, 30000L);
            if (services.size() > 0) {
                String url = ((LabelValue) services.elementAt(0)).getLabel(0, false);
                s = new BtGpsReader(url);
            } else throw new LoadException(AppStrings.ErrorNoServiceFoundMessage);
        } catch (Exception e) {
            Log2.writeError("Creating BtGpsReader for service failed! Try alternative method!", e);
            // Fallback that connects directly to RFCOMM channel 1 on the device address. It is
            // also used when no service was found.
            String url = "btspp://" + device.getAddress() + ":1";
            s = new BtGpsReader(url);
        }
        return s;
    }

    /**
     * Discovers bluetooth devices and adds a connector for each to the list.
     *
     * @param result the list to add the found devices to.
     */
    public static void discoverDevices(ItemList result)
            throws InterruptedException, LoadException {

        // Device discovery waits up to 40 s.
        BtDeviceList devices = new BtDeviceList(40000L);
        for (int i = 0; i < devices.size(); i++) {
            BluetoothDeviceWrapper device = (BluetoothDeviceWrapper) devices.elementAt(i);
            result.add(new BluetoothGpsConnector(getDeviceName(device), device));
        }
    }

    /**
     * Tries the cached friendly name, then a name queried from the device, then the address, and
     * finally a fixed text. The result is never null.
     */
    private static String getDeviceName(BluetoothDeviceWrapper device) {
        String name = null;
        if (device == null)
            name = "No Device";
        else {
            name = null;
            try {
                name = device.getName(false);
            } catch (Exception ex) {
                Log2.logWarning("BtDevice: getFriendlyName(false) failed!");
            }
            if (name == null) {
                try {
                    name = device.getName(true);
                } catch (Exception ex2) {
                    Log2.logWarning("BtDevice: getFriendlyName(true) failed!");
                }
            }
            if (name == null) {
                try {
                    name = device.getAddress();
                } catch (Exception ex3) {
                    Log2.logWarning("BtDevice: getBluetoothAddress() failed!");
                }
            }
            if (name == null) name = "Unkown";
        }
        return name;
    }
}
