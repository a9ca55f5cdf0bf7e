/*
 * Forwards every ServiceBridge call and the activity lifecycle hooks to one shared
 * ActivityCallback, which is created once when the class loads. Each forwarding method checks the
 * static service for null first. With no backend, the getters return null or false and the void
 * calls do nothing. The static lifecycle methods also catch any exception thrown by the backend
 * and log it under a fixed tag, so it never reaches the calling activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import org.json.JSONException;

public class AppPaymentFacade implements ServiceBridge {
  /**
   * Shared by all instances and the static hooks; it is public and not final, so other code can
   * replace it after class loading.
   */
  public static ActivityCallback service;

  static {
    service = CallbackFactory.create();
  }

  @Override
  public DeviceBrand getSession() {
    return service != null ? service.getSession() : null;
  }

  @Override
  public boolean isConnected() {
    return service != null ? service.isConnected() : false;
  }

  @Override
  public void sendRequest(String[] skuDetails, ResultListener resultListener) throws RemoteException, JSONException {
    if(service != null) service.sendRequest(skuDetails, resultListener);
  }

  @Override
  public void bindListener(PurchaseRequest purchaseRequest) {
    if(service != null) service.bindListener(purchaseRequest);
  }

  @Override
  public boolean isConnecting() {
    return service != null ? service.isConnecting() : false;
  }

  @Override
  public void setCallback(SessionCallback serviceBridgeCallback) {
    if(service != null) service.setCallback(serviceBridgeCallback);
  }

  public static void initPayment(Activity mainActivity) {
    try {
      if(service != null) service.onCreate(mainActivity);
    } catch (Exception e) {
      Log2.writeError("AppPayment.init", e);
    }
  }

  public static void uninitPayment(Activity mainActivity) {
    try {
      if(service != null) service.onResume(mainActivity);
    } catch (Exception e) {
      Log2.writeError("AppPayment.uninit", e);
    }
  }

  /**
   * Passes i, i2 and the intent through unchanged to the backend's onActivityResult.
   */
  public static void onPaymentResult(int i, int i2, Intent intent) {
    try {
      if(service != null) service.onActivityResult(i, i2, intent);
    } catch (Exception e) {
      Log2.writeError("AppPayment.onActivityResult", e);
    }
  }
}
