/*
 * Declares the calls of an Android binder interface: an int status query, three queryBundle
 * overloads returning a Bundle, and an acknowledge call, each taking a timeout and session id and
 * able to throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
	public int queryStatus(int timeout, String sessionId, String str) throws RemoteException;

	public Bundle queryBundle(int timeout, String sessionId, String str, Bundle bundle) throws RemoteException;

	public Bundle queryBundle(int timeout, String sessionId, String str0, String str1) throws RemoteException;

	public Bundle queryBundle(int timeout, String sessionId, String str0, String str1, String str2) throws RemoteException;

	public int acknowledge(int timeout, String sessionId, String str) throws RemoteException;

}
