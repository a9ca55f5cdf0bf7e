// Stands in for the in-app billing service's binder stub (IRemoteService over the bound store service): there is no store here, so it answers unpaid: billing unavailable, nothing owned.
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public final class ServiceStub implements IRemoteService {
	private static final int BILLING_UNAVAILABLE = 3;
	private static final int ITEM_NOT_OWNED = 8;

	private final IBinder binder;

	private ServiceStub(IBinder binder) {
		this.binder = binder;
	}

	public static IRemoteService fromBinder(IBinder binder) {
		return binder == null ? null : new ServiceStub(binder);
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

	/** isBillingSupported: no. */
	@Override
	public int queryStatus(int timeout, String sessionId, String type) {
		return BILLING_UNAVAILABLE;
	}

	/** Product details: unavailable. */
	@Override
	public Bundle queryBundle(int timeout, String sessionId, String type, Bundle skus) {
		return response(BILLING_UNAVAILABLE);
	}

	/** Owned purchases: none. */
	@Override
	public Bundle queryBundle(int timeout, String sessionId, String type, String continuationToken) {
		Bundle b = response(0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return b;
	}

	/** Buy intent: unavailable, nothing is bought. */
	@Override
	public Bundle queryBundle(int timeout, String sessionId, String sku, String type, String payload) {
		return response(BILLING_UNAVAILABLE);
	}

	/** Consume: the item is not owned. */
	@Override
	public int acknowledge(int timeout, String sessionId, String token) {
		return ITEM_NOT_OWNED;
	}

	private static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}
}
