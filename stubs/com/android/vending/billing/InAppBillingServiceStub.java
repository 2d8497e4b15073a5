// Stand-in for Google Play's in-app billing service, which is not to be had here: answers unpaid.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A local Binder for bindService: it owns nothing and lets no purchase through (a buy answers
 * 1, user cancelled, or 7, already owned). Products and owned purchases are only those a test adds;
 * it holds no store key, so a purchase it reports carries the signature the test gives.
 */
public class InAppBillingServiceStub extends Binder implements IInAppBillingService {
	private final Map<String, String> products = new LinkedHashMap<String, String>();
	/** Owned purchases by product id: purchase token, purchase JSON, signature. */
	private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

	public InAppBillingServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public void addProduct(String sku, String price, String title, String description) throws JSONException {
		products.put(sku, new JSONObject().put("productId", sku).put("price", price)
				.put("title", title).put("description", description).toString());
	}

	public void addPurchase(String sku, String signature) throws JSONException {
		String token = UUID.randomUUID().toString();
		String json = new JSONObject().put("productId", sku).put("purchaseToken", token).toString();
		owned.put(sku, new String[] { token, json, signature });
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
			if (products.containsKey(sku)) {
				details.add(products.get(sku));
			}
		}
		Bundle answer = response(0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		// Google Play answers 0 with BUY_INTENT for a product that is not owned; this stub never
		// does.
		return response(owned.containsKey(sku) ? 7 : 1);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type) {
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String[] purchase : owned.values()) {
			data.add(purchase[1]);
			signatures.add(purchase[2]);
		}
		Bundle answer = response(0);
		// Google Play also returns INAPP_PURCHASE_ITEM_LIST here; this stub leaves it out.
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (Iterator<String[]> it = owned.values().iterator(); it.hasNext();) {
			if (it.next()[0].equals(purchaseToken)) {
				it.remove();
				return 0;
			}
		}
		return 8;
	}

	private static Bundle response(int code) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", code);
		return answer;
	}
}
