/*
 * A Runnable that sends one purchase token and the running app's package name to the billing
 * listener's acknowledge call, then logs the numeric response.
 */
package unnamed;

import android.os.RemoteException;

import javax.microedition.midlet.MIDlet;

/**
 * Consumes a purchase token through the billing listener; the 3 passed first is the API version
 * argument. Remote failures are only logged.
 */
class PurchaseConsumer implements Runnable {
	final BillingManager billingHolder;
	final String purchaseToken;

	PurchaseConsumer(BillingManager billingManager, String token) {
		billingHolder = billingManager;
		purchaseToken = token;
	}

	@Override
	public void run() {
		try {
			int response = billingHolder.listener.acknowledge(3, MIDlet.ges8().getPackageName(), purchaseToken);
			Log2.writeLine("purchase response: " + response);
		} catch (RemoteException e) {
			// A remote failure is only written to the log; nothing is rethrown and the token is
			// not sent again here.
			Log2.writeLine("Consume Purchase failed: " + e);
		}
	}
}
