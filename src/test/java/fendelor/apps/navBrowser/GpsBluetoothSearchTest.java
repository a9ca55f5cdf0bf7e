/*
 * Drives the Bluetooth GPS path end to end against Robolectric's Bluetooth. It switches the GPS
 * source and restarts the app, then runs a discovery that reports two devices. It picks one and
 * checks the stored gpsreader setting. It then writes NMEA bytes into the shadow socket's input,
 * which the app's reader decodes into map fixes. The Disconnect step keeps feeding sentences,
 * because the reader only notices the stop after its blocking read returns. hostFinds and field
 * are shared helpers for this; field reaches into the app's private reader objects to get the
 * socket.
 */
package fendelor.apps.navBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import unnamed.AppStrings;
import unnamed.GpsReaderProvider;
import unnamed.LocationProvider;
import unnamed.Marker3;
import unnamed.PropertyStore;

/**
 * With the GPS source set to a Bluetooth receiver, Search Devices lists the receivers the host's
 * Bluetooth finds; the chosen one is connected and kept as the gpsreader setting, its NMEA sentences
 * give the fixes; Disconnect ends it.
 */
@RunWith(MidletRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GpsBluetoothSearchTest {

    /** The host's Bluetooth: a device in reach, reported to the discovery under way. */
    static void hostFinds(String address, String name) throws InterruptedException {
        // The adapter hands back the device for that address; the name set on its shadow is the
        // one the app's list shows.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        Shadows.shadowOf(device).setName(name);
        // the major class "uncategorized", as GPS receivers report it
        Shadows.shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, 0x1F00)));
        // ACTION_FOUND with the device as extra is what the app's discovery receiver handles; 300
        // ms lets it add the device to its list.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        NavBrowserStart.settle(300);
    }

    /** A field of the app's object, read as the host's side of the connection sees it. */
    static Object field(Object of, String name) throws ReflectiveOperationException {
        // Walks from the runtime class up through its superclasses, so a private field declared in
        // a parent is found; the most derived declaration with that name wins, and running past
        // Object throws NoSuchFieldException with the name.
        for (Class<?> type = of.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(of);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void searchListsTheHostsReceiversAndKeepsTheChosenOne() throws Exception {
        NavBrowser app = NavBrowserFirstStartTest.startFirstTime();
        NavBrowserStart.tapPanel(app, 0, AppStrings.SettingsLabel);
        NavBrowserStart.tapRow(AppStrings.GpsSettingsLabel);
        // Choosing index 1 of the GPS source spinner stores the setting as the string "1".
        NavBrowserStart.choose(NavBrowserStart.find(NavBrowserStart.field(AppStrings.GpsSourceLabel), Spinner.class, null), 1);
        assertEquals("1", PropertyStore.getInstance().getString("gps source"));
        NavBrowserStart.tapButton(AppStrings.BackLabel);
        // the source is taken at the start: exit and start again
        NavBrowserStart.tapPanel(app, 0, AppStrings.ExitLabel);
        NavBrowserStart.ended(app);
        // A fresh activity from the launcher intent, with 4000 ms to finish its start, is needed
        // before the new source takes effect.
        NavBrowser next = Robolectric.buildActivity(NavBrowser.class, NavBrowserStart.launcherIntent()).setup().get();
        NavBrowserStart.settle(4000);
        assertTrue(NavBrowser.getLocationProvider(next) instanceof GpsReaderProvider);

        GpsConnectTest.openGpsPanel(next);
        NavBrowserStart.tapRow(AppStrings.SearchDevicesLabel);
        // Devices are reported only after the app's discovery is under way, so the host's answers
        // reach it.
        assertTrue("discovery started", NavBrowserStart.until(() -> BluetoothAdapter.getDefaultAdapter().isDiscovering(), NavBrowserStart.WAIT));
        hostFinds("00:11:22:33:44:55", "GPS Mouse");
        hostFinds("00:11:22:33:44:66", "Logger");
        // Ending the discovery is what makes the app offer the devices it collected in its choice
        // dialog.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertTrue("the receivers found", NavBrowserStart.until(() -> NavBrowserStart.dialog() != null
                && NavBrowserStart.find(NavBrowserStart.top(), TextView.class, AppStrings.ChooseGpsDeviceMessage) != null, NavBrowserStart.WAIT));
        assertNotNull(NavBrowserStart.find(NavBrowserStart.top(), TextView.class, "GPS Mouse"));
        assertNotNull(NavBrowserStart.find(NavBrowserStart.top(), TextView.class, "Logger"));
        NavBrowserStart.screenshot(next, "bluetooth-search.png");

        NavBrowserStart.tapRow("Logger");
        assertTrue("connected", GpsConnectTest.shows(NavBrowserStart.find(NavBrowserStart.top(), ListView.class, null), AppStrings.DisconnectLabel));
        // The kept setting names the reader class and a btspp address built from the chosen
        // device's address, here the "Logger" at :66.
        assertEquals("unnamed.BtGpsReader@btspp://00:11:22:33:44:66;uuid=00001101-0000-1000-8000-00805F9B34FB",
                PropertyStore.getInstance().getString("gpsreader"));
        assertEquals("waiting for the receiver's sentences", 2, NavBrowser.getLocationProvider(next).getState());

        // the receiver sends its sentences over the RFCOMM connection the app opened, a fix a second
        BluetoothSocket socket = (BluetoothSocket) field(field(field(LocationProvider.instance, "reader"), "connection"), "socket");
        OutputStream receiver = Shadows.shadowOf(socket).getInputStreamFeeder();
        double[][] walk = NavBrowserStart.walk(47.3769, 8.5417, 410, 4, 10);
        // The lookbehind splits after each newline and keeps it; nmea gives a GGA and an RMC per
        // fix, so 4 fixes make 8 sentences, and i = 0, 2, 4, 6 sends one second's pair each time.
        String[] sentences = GpsReplayTest.nmea(walk).split("(?<=\n)");
        for (int i = 0; i < sentences.length; i += 2) {
            receiver.write((sentences[i] + sentences[i + 1]).getBytes(StandardCharsets.US_ASCII));
            receiver.flush();
            NavBrowserStart.settle(1000);
        }
        // the reader decodes a second's RMC with the next second's sentences: the last but one at least
        assertTrue("its fixes reach the map screen", NavBrowserStart.until(() -> {
            Marker3 shown = next.getScreenView().mainPanel.getSelected();
            return shown != null && shown.getPoint().getLatitude() > walk[2][0] - 1e-5;
        }, NavBrowserStart.WAIT));
        NavBrowserStart.tapRow(AppStrings.DisconnectLabel);
        // the receiver sends on, a fix a second: the reader's blocking read ends with its next sentences and it stops
        for (int i = 0; i < 30 && NavBrowser.getLocationProvider(next).getState() != 3; i++) {
            try {
                receiver.write((sentences[6] + sentences[7]).getBytes(StandardCharsets.US_ASCII));
            } catch (IOException closed) {
                // the app has closed the connection
            }
            NavBrowserStart.settle(1000);
        }
        assertTrue("disconnected", GpsConnectTest.shows(NavBrowserStart.find(NavBrowserStart.top(), ListView.class, null), AppStrings.ConnectLabel));
        assertEquals(3, NavBrowser.getLocationProvider(next).getState());
    }
}
