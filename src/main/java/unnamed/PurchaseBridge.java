/*
 * Connects the app's purchase interface to the Google Play in-app billing service held in
 * BillingManager.instance, using API version 3 and the "inapp" item type throughout. bindListener
 * first consumes owned purchases, then posts an ExportTask to the UI thread. startPurchase
 * validates a request, asks the service for a buy intent and launches it, storing the request in
 * pendingRequest; activity results are forwarded to BillingManager through onActivityResult.
 * sendRequest fetches product prices, onCreate binds the service and onResume unbinds it.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billing-Bridge für Google Play InApp-Käufe.
 */
class PurchaseBridge implements ActivityCallback {

	public PurchaseBridge() {
	}

	@Override
	@SneakyThrows
	public void setCallback(SessionCallback nsRestoreTransactionObserver) {
		// Lombok's @SneakyThrows lets this checked Exception escape without a throws clause, so
		// every call fails.
		throw new Exception("restoreTransactions() - Not supported!");
	}

	@Override
	public boolean isConnecting() {
		return false;
	}

	@Override
	public boolean isConnected() {
		boolean result;
		// Without a bound service the bridge reports not connected, and a RemoteException from the
		// support query also counts as not connected.
		if (BillingManager.instance.listener == null) {
			result = false;
		}
			// Prüf-Code für InApp-Unterstützung
		else {
			try {
				int response = BillingManager.instance.listener.queryStatus(3, MIDlet.ges8().getPackageName(), "inapp");
				// 0 = OK
				result = response == 0;
			}
			catch (RemoteException ex) {
				result = false;
			}
		}
		return result;
	}

	@Override
	public DeviceBrand getSession() {
		return DeviceBrand.ANDROID;
	}

	@Override
	public void bindListener(PurchaseRequest request) {
		// Owned purchases are consumed synchronously on the calling thread before the purchase
		// work is posted to the UI thread.
		consumePendingPurchases();
		AppController.postToUi(new ExportTask(this, request, this));
	}

	@SneakyThrows
	void startPurchase(PurchaseRequest request) {
		// The request is tied to this bridge before validate runs; any exception from validate or
		// from the steps below escapes through @SneakyThrows.
		request.billingContext = this;
		request.validate();

		// Request ist OK, versuche Daten zu senden...
		if (BillingManager.instance.pendingRequest != null) {
			// Only one purchase may be in flight: a request still stored in pendingRequest makes
			// this call throw.
			Exception ex = new Exception("Es ist bereits ein Kauf aktiv, es kann kein weiterer " +
					"gestartet werden, bevor der Kauf abgeschlossen ist.");
			throw ex;
		}

		IRemoteService mService = BillingManager.instance.listener;

		if (mService == null) {
			Exception ex = new Exception("Bezahldienst nicht verfügbar!");
			throw ex;
		}
		else {
			Time time = new Time();
			time.setToNow();
			// The developer payload is a fixed prefix plus the current time; it goes with the buy
			// request and with any failure result.
			request.developerPayload = "android_apemap_" + time.toString();

			Bundle buyIntentBundle = null;
			try {
				buyIntentBundle = mService.queryBundle(3
						, MIDlet.ges8().getPackageName(), request.productId.toLowerCase(),
						"inapp", request.developerPayload);
			} catch (Exception e) {
				throw e;
			}

			// Code 0 means a buy intent was issued; any other code is reported to the request's
			// listener as a failure instead of throwing.
			int googleResponse = buyIntentBundle.getInt("RESPONSE_CODE");
			if (googleResponse == 0) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				Activity activity = (Activity) MIDlet.ges8();

				//Start an activity for result
				request.requestCode = (int) (Math.random() * 899999999) + 100000000;

				// The request code drawn above lies between 100000000 and 999999998, so it always
				// has nine digits; the request becomes pending only after a buy intent was issued,
				// just before the activity starts.
				BillingManager.instance.pendingRequest = request;

				activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
						request.requestCode, new Intent(), Integer.valueOf(0), Integer.valueOf(0),
						Integer.valueOf(0));
			}
			else {
				// Codes without a case keep the generic message; codes 1, 4, 6 and 7 all map to
				// the same already-purchased text.
				String errorMessage = "Fehler im Bezahldienst!";

				switch (googleResponse) {
					case 1:
						errorMessage = "Produkt wurde bereits gekauft!";
						break;
					case 4:
						errorMessage = "Produkt wurde bereits gekauft!";
						break;
					case 6:
						errorMessage = "Produkt wurde bereits gekauft!";
						break;
					case 7:
						errorMessage = "Produkt wurde bereits gekauft!";
						break;
				}
				request.listener.visit(InAppPurchaseResult.createFailure(this, request.developerPayload, errorMessage));
			}
		}
	}

	@Override
	@SneakyThrows
	public void sendRequest(String[] productIds, ResultListener listener) throws RemoteException, JSONException {
		// Ids to lower case
		for (int i = 0; i < productIds.length; i++) {
			// The ids are lower-cased in the caller's own array, so the caller sees the change;
			// the returned product ids are upper-cased again.
			productIds[i] = productIds[i].toLowerCase();
		}

		IRemoteService mService = BillingManager.instance.listener;

		if (mService == null) {
			Exception ex = new Exception("Error: Billing Service not available!");
			throw ex;
		}

		// list of SKUs
		ArrayList skuList = new ArrayList(Arrays.asList(productIds));
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

		// The id list is sent under ITEM_ID_LIST and the results are read from DETAILS_LIST; a
		// non-zero RESPONSE_CODE throws.
		Bundle skuDetails = mService.queryBundle(3,
				MIDlet.ges8().getPackageName(), "inapp", querySkus);

		int googleResponse = skuDetails.getInt("RESPONSE_CODE");
		if (googleResponse != 0) {
			Exception ex = new Exception("Error: Product Info not available: " + googleResponse);
			throw ex;
		}

		ArrayList<String> details = skuDetails.getStringArrayList("DETAILS_LIST");
		ArrayList result = new ArrayList();

		// Each detail is a JSON string, and a missing key throws JSONException; for example
		// {"productId":"pro","price":"1,99 €","title":"..","description":".."} yields
		// StringQuad("PRO", "1,99 €", "", "").
		for (String sku : details) {
			JSONObject detail = new JSONObject(sku);
			String productId = detail.getString("productId").toUpperCase();
			String price = detail.getString("price");
			// title und description müssen vorhanden sein, werden aber nicht verwendet
			detail.getString("title");
			detail.getString("description");
			result.add(new StringQuad(productId, price, "", ""));
		}

		// The listener receives the quads in the order the service returned the details.
		listener.onResults((StringQuad[]) result.toArray(new StringQuad[result.size()]));
	}

    /**
     * Verbraucht alle noch offenen Käufe.
     */
    public void consumePendingPurchases() {
        IRemoteService mService = BillingManager.instance.listener;
        if (mService == null)
            return;

        Bundle ownedItems = null;
        try {
            // A RemoteException is logged and leaves ownedItems null, which ends the method.
            ownedItems = mService.queryBundle(3, MIDlet.ges8().getPackageName(), "inapp", (String) null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (ownedItems == null)
            return;

        String token = null;

        int response = ownedItems.getInt("RESPONSE_CODE");
        if (response == 0) {
            ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

            String purchaseData;
            String sku;
            JSONObject jsonObject;
            // The SKU list and the purchase data list are read at the same index, so they must be
            // the same length and in the same order.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                purchaseData = purchaseDataList.get(i);
                sku = ownedSkus.get(i);

                try {
                    // A purchase whose data is not valid JSON or has no purchaseToken is skipped.
                    jsonObject = new JSONObject(purchaseData);
                    token = jsonObject.getString("purchaseToken");
                } catch (JSONException e) {
                    token = null;
                    // JSON Parsing was not successfull
                    e.printStackTrace();
                }

                if (token != null) {
                    try {
                        // The result of acknowledge is logged together with the SKU; a
                        // RemoteException for one item does not stop the loop.
                        Log2.writeLine("Product " + sku + " consumed: "
                                + mService.acknowledge(3, MIDlet.ges8().getPackageName(), token));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

	@Override
	public void onCreate(Activity activity) {
		BillingManager.instance.bindBillingService(activity);
	}

	@Override
	public void onResume(Activity activity) {
		BillingManager.instance.unbindBillingService(activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on whatever its request code; BillingManager decides how to
        // handle it.
        BillingManager.instance.handleActivityResult(requestCode, resultCode, data);
	}
}
