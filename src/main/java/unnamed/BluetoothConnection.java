/*
 * Opens an RFCOMM client socket to the Bluetooth device with the given MAC address and service
 * UUID, connecting inside the constructor, and then hands out the socket's output, input and
 * data-input streams until close is called.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothConnection implements CompositeCallback
{
	BluetoothSocket socket;

	public BluetoothConnection(String mac, String uuid) throws IOException
	{
		BluetoothAdapter adapter = BluetoothHelper.getInstance().adapter;

		// Without an adapter or a device, no socket is created and nothing connects.
		if (adapter != null)
		{
			BluetoothDevice  device = adapter.getRemoteDevice(mac);
			if (device != null)
			{
				// From API level 10 up an insecure (unauthenticated) RFCOMM socket is used; older
				// levels use the secured variant.
				if(Integer.parseInt(Build.VERSION.SDK) >= 10)
				{
					socket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString(uuid));
				}
				else
				{
					socket = device.createRfcommSocketToServiceRecord(UUID.fromString(uuid));
				}
				
				// connect blocks until the link is up, or throws an IOException that the
				// constructor passes on.
				socket.connect();
			}
		}
	}
	
	public OutputStream openStream2() throws IOException
	{
		return socket.getOutputStream();
	}


	public InputStream openStream() throws IOException {
		return socket.getInputStream();
	}


	public DataInputStream openDataInput() throws IOException {
		return new DataInputStream(socket.getInputStream());
	}

	public void close() throws IOException
	{
		if (socket != null)
		{
			socket.close();
		}
	}
}
