/*
 * Mirrors the service binding state into the client: on connect the binder is wrapped in a
 * Messenger and connected is set; on disconnect both are cleared.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MessengerConnection implements ServiceConnection {
    final ServiceClient client;

    MessengerConnection(ServiceClient client) {
        this.client = client;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName className, IBinder service) {
        this.client.serviceMessenger = new Messenger(service);
        this.client.connected = true;
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName className) {
        this.client.serviceMessenger = null;
        this.client.connected = false;
    }
}
