/*
 * Drives the heart rate dialog end to end with Bluetooth LE selected. The test picks the second
 * type choice and starts the plugin, then feeds a scan result through the shadow adapter's single
 * LE scan callback and taps the reported device. It then acts as the peripheral: it adds a
 * discoverable heart rate service to the app's own GATT connection, reports the connection and
 * pushes one measurement. The service is registered before the connection change, and the
 * measurement follows a pause after it. Finally it checks that a second Start is refused while
 * running and that Stop, then Start, scans again.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppStrings;

/**
 * Heart Rate over Bluetooth LE: Start scans, the host's strap shows in the device list, the chosen one is
 * connected through GATT and its heart rate measurement shows as the current value.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeartRateBleTest {

    @Test
    public void aBleStrapsHeartRateShows() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 0, AppStrings.HelpTitle);
        NavBrowserStart.tapRow(AppStrings.HeartRateLabel);
        // Index 1 of the type spinner is the choice that leads to the device list asserted below.
        // HeartRateTest shows the default, index 0, leading to the plugin check instead.
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field(AppStrings.TypeLabel), Spinner.class, null), 1);
        NavBrowserStart.tapButton(AppStrings.StartPluginLabel);
        assertNotNull(NavBrowserStart.find(NavBrowserStart.top(), TextView.class, AppStrings.HeartRateDevicesLabel));

        // the host's radio: a strap answers the scan
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice gives the device object for this fixed address, and its shadow is where
        // the app's GATT connections to it are collected below.
        BluetoothDevice strap = adapter.getRemoteDevice("C0:FF:EE:00:00:01");
        Shadows.shadowOf(strap).setName("HR Strap");
        // getSingleLeScanCallback returns the callback only while the app runs an LE scan. An RSSI
        // of -60 and an empty scan record are enough for the name set above to show as a row.
        Shadows.shadowOf(adapter).getSingleLeScanCallback().onLeScan(strap, -60, new byte[0]);
        NavBrowserStart.tapRow("HR Strap");

        // the strap connects and offers the heart rate service, then measures 72 beats a minute
        assertTrue("connecting", NavBrowserStart.until(() -> !Shadows.shadowOf(strap).getBluetoothGatts().isEmpty(), NavBrowserStart.WAIT));
        BluetoothGatt gatt = Shadows.shadowOf(strap).getBluetoothGatts().get(0);
        // 0x180D on the standard Bluetooth base UUID is the Heart Rate service. 0x2A37 is Heart
        // Rate Measurement, and 0x2902 is the Client Characteristic Configuration descriptor that
        // a client writes to enable notifications.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        measurement.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measurement);
        // Added before the connection change, so the service is already in place when the app
        // reacts to STATE_CONNECTED.
        Shadows.shadowOf(gatt).addDiscoverableService(service);
        Shadows.shadowOf(strap).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        NavBrowserStart.settle(1000);
        // In the Heart Rate Measurement format, flags byte 0 means an 8-bit value in the next
        // byte, so {0, 72} reads as 72 beats a minute. The current value row must then start with
        // "72 " ahead of its unit.
        measurement.setValue(new byte[] {0, 72});
        // Calling the app's registered GATT callback directly plays the notification the strap
        // would send for the changed value.
        Shadows.shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);

        assertTrue("the current value", NavBrowserStart.until(() -> String.valueOf(GpsDataTest.row(AppStrings.CurrentValueLabel)).startsWith("72 "), NavBrowserStart.WAIT));
        NavBrowserStart.screenshot(app, "heart-rate-ble.png");

        // Start again while it runs: the refusal shows as an error, and the app goes on
        NavBrowserStart.tapButton(AppStrings.StartPluginLabel);
        // The refusal dialog's text starts with the Start label and a blank line, followed by the
        // reason exactly as the app words it.
        assertTrue("the error", NavBrowserStart.until(() -> NavBrowserStart.dialogText().contains(AppStrings.StartPluginLabel + "\n\n(Already startet!"), NavBrowserStart.WAIT));
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        // the dialog is back: Stop, then Start scans again
        NavBrowserStart.tapButton(AppStrings.StopPluginLabel);
        NavBrowserStart.tapButton(AppStrings.StartPluginLabel);
        assertNotNull(NavBrowserStart.find(NavBrowserStart.top(), TextView.class, AppStrings.HeartRateDevicesLabel));
        // A non-null single scan callback after Stop and Start shows that an LE scan is active
        // again.
        assertNotNull("scanning", Shadows.shadowOf(adapter).getSingleLeScanCallback());
    }
}
