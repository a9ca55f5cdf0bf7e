// Stands in for the store's in-app billing service (IRemoteService over the bound service) and its purchase screen: the host binds it; it lists the products the host offers, owns nothing and completes no purchase (its purchase screen is left unpaid), unless a test's own call pays.
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceStub extends Binder implements IRemoteService {
	private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
	private static final int OK = 0;
	private static final int BILLING_UNAVAILABLE = 3;
	private static final int ITEM_UNAVAILABLE = 4;
	private static final int ITEM_NOT_OWNED = 8;

	private final Context context;
	/** sku -> {title, price} */
	private final Map<String, String[]> offers = new LinkedHashMap<String, String[]>();
	/** purchase token -> purchase data */
	private final Map<String, String> owned = new LinkedHashMap<String, String>();
	/** the product and payload of the purchase screen last opened */
	private String[] screen;
	/** the purchase screens opened: each its own request code, so the host hands back a screen for the product asked, not the first */
	private static int screens;

	public ServiceStub(Context context) {
		this.context = context;
		attachInterface(this, DESCRIPTOR);
	}

	/** The bound service as the app sees it: this stand-in when the host bound it, else none. */
	public static IRemoteService fromBinder(IBinder binder) {
		return binder == null ? null : (IRemoteService) binder.queryLocalInterface(DESCRIPTOR);
	}

	/** The host's part: a product the store sells, with its title and price. */
	public ServiceStub offer(String sku, String title, String price) {
		offers.put(sku.toLowerCase(), new String[] {title, price});
		return this;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/** isBillingSupported: in-app products only. */
	@Override
	public int queryStatus(int apiVersion, String packageName, String type) {
		// Any type but "inapp" gets BILLING_UNAVAILABLE here, unlike the real billing service,
		// which also answers OK for "subs" where subscriptions are supported.
		return "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
	}

	/** Product details: those of the asked products that the store offers. */
	@Override
	public Bundle queryBundle(int apiVersion, String packageName, String type, Bundle skus) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
			String[] offer = offers.get(sku.toLowerCase());
			if (offer != null) {
				// The real service's details also carry fields such as price_amount_micros and
				// price_currency_code and the product's own description, while this stub repeats
				// the title as the description.
				details.add(json("productId", sku, "type", type, "price", offer[1], "title", offer[0], "description", offer[0]));
			}
		}
		Bundle b = response(OK);
		b.putStringArrayList("DETAILS_LIST", details);
		return b;
	}

	/** Owned purchases: those a test paid and the app did not consume yet. */
	@Override
	public synchronized Bundle queryBundle(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String purchase : owned.values()) {
			try {
				skus.add(new JSONObject(purchase).getString("productId"));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			data.add(purchase);
			// Signatures are always empty here, unlike the real service, which signs each
			// purchase's data.
			signatures.add("");
		}
		Bundle b = response(OK);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return b;
	}

	/** Buy intent: the store's purchase screen for an offered product; the purchase is only made there. */
	@Override
	public synchronized Bundle queryBundle(int apiVersion, String packageName, String sku, String type, String payload) {
		// An owned, unconsumed product is not refused here, unlike the real service, which answers
		// ITEM_ALREADY_OWNED (7).
		if (!offers.containsKey(sku.toLowerCase())) {
			return response(ITEM_UNAVAILABLE);
		}
		screen = new String[] {sku, payload};
		Intent intent = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
				.putExtra("productId", sku).putExtra("developerPayload", payload);
		Bundle b = response(OK);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, ++screens, intent, PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	/** Consume: a purchase the store holds is used up. */
	@Override
	public synchronized int acknowledge(int apiVersion, String packageName, String token) {
		return owned.remove(token) != null ? OK : ITEM_NOT_OWNED;
	}

	/**
	 * Only a test's own call: the purchase screen's answer when the user pays for the product it
	 * shows; the store then owns the purchase until it is consumed.
	 */
	public synchronized Intent pay() {
		String token = "token." + (owned.size() + 1) + "." + screen[0];
		// This purchase data has no purchaseTime, and its purchaseState is text, unlike the real
		// service's numeric value.
		String purchase = json("orderId", "order." + token, "packageName", context.getPackageName(), "productId", screen[0],
				"purchaseState", "0", "developerPayload", screen[1], "purchaseToken", token);
		owned.put(token, purchase);
		return new Intent().putExtra("RESPONSE_CODE", OK).putExtra("INAPP_PURCHASE_DATA", purchase)
				.putExtra("INAPP_DATA_SIGNATURE", "");
	}

	private static String json(String... pairs) {
		try {
			JSONObject o = new JSONObject();
			for (int i = 0; i < pairs.length; i += 2) {
				o.put(pairs[i], pairs[i + 1]);
			}
			return o.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Bundle response(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}
}
