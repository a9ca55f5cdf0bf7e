/*
 * Bridges in-app purchases to the store's billing service: bindBillingService binds it through a
 * ServiceBinder, and handleActivityResult matches a purchase result to the single pendingRequest.
 * It then reports success or failure to that request's listener, clears the request and, on
 * success, starts consuming the purchase token on a background thread. pendingRequest must be set
 * with the request code of the launched purchase before the result arrives, or the result is only
 * logged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.json.JSONException;
import org.json.JSONObject;

class BillingManager {
  /**
   * Shared singleton, created when the class loads.
   */
  public static BillingManager instance = new BillingManager();

  /**
   * Nothing in this class assigns it, so it stays null unless set from outside.
   */
  public IRemoteService listener = null;
  /**
   * Holds one outstanding purchase; it is cleared once its listener has been told of success or
   * failure.
   */
  public PurchaseRequest pendingRequest;
  private ServiceConnection serviceConnection;

  public void bindBillingService(Activity context) {
    // Each call makes a new ServiceBinder and keeps only that one for unbindBillingService.
    createServiceConnection();

    Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    // Android 5 binds services by explicit intents only: the store's package names the service.
    serviceIntent.setPackage("com.android.vending");
    context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  public void unbindBillingService(Activity context) {
    if (serviceConnection != null) {
      context.unbindService(serviceConnection);
    }
  }

  private void createServiceConnection() {
    serviceConnection = new ServiceBinder(this);
  }


  public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    Log2.writeLine("onActivityResult: " + requestCode + " -> " + resultCode + "(-1=OK)");

    if (pendingRequest == null) {
      Log2.logError("onActivityResult - no pending request? Data: " + data);
      return;
    }
    // A result for another request code leaves pendingRequest untouched, so that request can still
    // be answered by its own result.
    if (pendingRequest.requestCode != requestCode) {
    	Log2.logError("onActivityResult - other pending request? Data: " + data);
    	return;
    }

    // A cancelled or data-less result is reported as a failure carrying the result code, and the
    // request is cleared.
    if ((resultCode != Activity.RESULT_OK) || (data == null)) {
      // fail
      Log2.logError("Failed to parse purchase data. ResultCode:" + resultCode + "\nData: " + data);
      String msg = "Ergebnis: " + resultCode;
      pendingRequest.listener.visit(InAppPurchaseResult.createFailure(pendingRequest.billingContext, pendingRequest.developerPayload, msg));
      pendingRequest = null;
      return;
    }

    try {
      int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
      String inAppPurchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

      JSONObject jo = new JSONObject(inAppPurchaseData);
      String productId = jo.getString("productId");
      String orderId = jo.getString("orderId");
      String purchaseToken = jo.getString("purchaseToken");

      Log2.writeLine("You have bought Product: " + productId + "   Order-ID: " + orderId);
      // NO_VALUE and NO_TEXT fill the result fields this flow has no data for.
      pendingRequest.listener.visit(InAppPurchaseResult.createSuccess(pendingRequest.billingContext, productId, orderId, InAppPurchaseResult.NO_VALUE, InAppPurchaseResult.NO_TEXT));
      pendingRequest = null;

      if (purchaseToken != null) {
    	  PurchaseConsumer consumer = new PurchaseConsumer(this, purchaseToken);
    	  
    	  // Consumption runs on its own thread, so this callback returns without waiting for it.
    	  new Thread(consumer).start();
      }

    } catch (JSONException e) {
      // A malformed payload is only logged: the listener is not called and pendingRequest keeps
      // its value.
      Log2.logError("Failed to parse purchased data. " + e.getMessage() + "\nData: " + data);
      e.getMessage();
      e.printStackTrace();
    }
  }
}
