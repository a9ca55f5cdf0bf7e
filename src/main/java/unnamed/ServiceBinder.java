/*
 * Keeps a billing manager's listener in step with the service connection: the listener is set from
 * the connected binder, then cleared and logged on disconnect.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceBinder implements ServiceConnection {
	final BillingManager manager;

	ServiceBinder(BillingManager billingManager) {
		this.manager = billingManager;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		manager.listener = null;
		Log2.writeLine("onServiceDisconnected!");
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		manager.listener = ServiceStub.fromBinder(service);
	}

}
