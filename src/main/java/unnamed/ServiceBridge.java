/*
 * Contract for a connection to a remote service: connection state, sending command batches with a
 * result listener, and session callbacks.
 */
package unnamed;

import android.os.RemoteException;

import org.json.JSONException;

public interface ServiceBridge {

    public boolean isConnecting();

    void sendRequest( String[] commands, ResultListener listener ) throws RemoteException, JSONException;

    public boolean isConnected();

    void setCallback( SessionCallback callback );

    void bindListener( PurchaseRequest item );

    DeviceBrand getSession();
}
