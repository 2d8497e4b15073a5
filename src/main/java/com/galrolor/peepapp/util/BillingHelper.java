/*
 * Wraps the in-app billing v3 service: startSetup binds it and keeps the service only after
 * billing is reported supported. queryInventory, launchPurchaseFlow and consumeAsync throw
 * IllegalStateException while no service is held: before setup, after dispose or after a
 * disconnect. Results reach listeners as BillingResult codes, either the store's own or -1002 to
 * -1005 for bad data, failed verification, a failed intent send and cancellation. A purchase
 * starts in launchPurchaseFlow, which records one pending request, and ends in
 * handleActivityResult, which matches and clears it.
 */
package com.galrolor.peepapp.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing through Google Play's billing service, bound with
 * "com.android.vending.billing.InAppBillingService.BIND" in package "com.android.vending". Every
 * purchase the store reports is checked against the app's public key (SHA1withRSA over the
 * purchase JSON); one that does not verify is refused with response -1003.
 */
public class BillingHelper {

	public interface BillingSetupListener {
		void onSetupFinished(BillingResult result);
	}

	public interface InventoryListener {
		void onQueryInventory(BillingResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	public interface ConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, BillingResult result);
	}

	public interface MultiConsumeFinishedListener {
		void onMultiConsumeFinished(List<Purchase> purchases, List<BillingResult> results);
	}

	private final Context context;
	private final String publicKey;
	private ServiceConnection connection;
	private IInAppBillingService service;
	/**
	 * requestCode and purchaseListener describe the one pending purchase; a new launchPurchaseFlow
	 * replaces both, and a null listener means none is pending.
	 */
	private int requestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String base64PublicKey) {
		this.context = context;
		this.publicKey = base64PublicKey;
	}

	public void startSetup(final BillingSetupListener listener) {
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// Only a binder whose local interface is an IInAppBillingService is accepted; a
				// null binder or any other yields response 3.
				IInterface local = binder == null ? null : binder.queryLocalInterface(IInAppBillingService.DESCRIPTOR);
				if (!(local instanceof IInAppBillingService)) {
					listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
					return;
				}
				// Asks for API version 3 with type "inapp"; any nonzero answer is passed on as the
				// result code and the service is not kept.
				int response = ((IInAppBillingService) local).isBillingSupported(3, context.getPackageName(), "inapp");
				if (response != 0) {
					listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
					return;
				}
				// service is set before the success callback so the listener can call
				// queryInventory straight away.
				service = (IInAppBillingService) local;
				listener.onSetupFinished(new BillingResult(0, "Setup successful."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Later calls then throw in checkSetup while no service is held.
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			// Clearing connection stops dispose from unbinding a connection that was never bound.
			connection = null;
			listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
		}
	}

	/**
	 * Answers the owned purchases and, for the given product ids (null for none), their details.
	 */
	public void queryInventory(List<String> productIds, InventoryListener listener) {
		checkSetup();
		Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp");
		if (owned.getInt("RESPONSE_CODE") != 0) {
			listener.onQueryInventory(new BillingResult(owned.getInt("RESPONSE_CODE"), "Error refreshing inventory."), null);
			return;
		}
		Inventory inventory = new Inventory();
		try {
			List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// The data and signature lists are paired by index; one purchase that fails
			// verification ends the whole query with -1003 and no inventory.
			for (int i = 0; i < data.size(); i++) {
				if (!verify(data.get(i), signatures.get(i))) {
					listener.onQueryInventory(new BillingResult(-1003, "Signature verification failed."), null);
					return;
				}
				Purchase purchase = new Purchase("inapp", data.get(i), signatures.get(i));
				inventory.purchases.put(purchase.productId, purchase);
			}
			// Details are fetched only for a non-empty id list, so null or empty skips the second
			// store call; the ids are copied into an ArrayList because putStringArrayList takes
			// one.
			if (productIds != null && !productIds.isEmpty()) {
				Bundle skus = new Bundle();
				skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(productIds));
				Bundle details = service.getSkuDetails(3, context.getPackageName(), "inapp", skus);
				if (details.getInt("RESPONSE_CODE") != 0) {
					listener.onQueryInventory(new BillingResult(details.getInt("RESPONSE_CODE"), "Error refreshing inventory."), null);
					return;
				}
				for (String json : details.getStringArrayList("DETAILS_LIST")) {
					JSONObject product = new JSONObject(json);
					inventory.skuDetails.put(product.getString("productId"), new SkuDetails(product));
				}
			}
		} catch (JSONException e) {
			listener.onQueryInventory(new BillingResult(-1002, "Bad response from the store."), null);
			return;
		}
		listener.onQueryInventory(new BillingResult(0, "Inventory refresh successful."), inventory);
	}

	/**
	 * Starts the store's buy screen; its answer arrives through handleActivityResult with the same
	 * request code.
	 */
	public void launchPurchaseFlow(Activity activity, String productId, int requestCode,
			OnIabPurchaseFinishedListener listener, String developerPayload) {
		checkSetup();
		Bundle buy = service.getBuyIntent(3, context.getPackageName(), productId, "inapp", developerPayload);
		int response = buy.getInt("RESPONSE_CODE");
		if (response != 0) {
			listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
			return;
		}
		// The request is recorded only after getBuyIntent succeeds, so a refused buy leaves any
		// earlier pending purchase in place.
		this.requestCode = requestCode;
		purchaseListener = listener;
		try {
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// Cleared so a stray result with this request code is not treated as the purchase.
			purchaseListener = null;
			listener.onPurchaseFinished(new BillingResult(-1004, "Failed to send intent."), null);
		}
	}

	/**
	 * Returns false for a result that is not the pending purchase's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: launch with code 10001, then a result for 10001 with RESULT_CANCELED clears the
		// pending listener and answers -1005; a second result for 10001 then returns false.
		if (purchaseListener == null || requestCode != this.requestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onPurchaseFinished(new BillingResult(-1005, "User canceled."), null);
			return true;
		}
		// A missing RESPONSE_CODE extra reads as 0, so success then rests on the signature check;
		// null purchase data fails verify and gives -1003.
		int response = data.getIntExtra("RESPONSE_CODE", 0);
		String json = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (response != 0) {
			listener.onPurchaseFinished(new BillingResult(response, "Problem purchasing item."), null);
		} else if (!verify(json, signature)) {
			listener.onPurchaseFinished(new BillingResult(-1003, "Signature verification failed."), null);
		} else {
			try {
				listener.onPurchaseFinished(new BillingResult(0, "Success"), new Purchase("inapp", json, signature));
			} catch (JSONException e) {
				listener.onPurchaseFinished(new BillingResult(-1002, "Bad purchase data."), null);
			}
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, ConsumeFinishedListener listener) {
		checkSetup();
		// Runs on the caller's thread; the listener is called before the method returns, with the
		// store's response code.
		int response = service.consumePurchase(3, context.getPackageName(), purchase.token);
		listener.onConsumeFinished(purchase, new BillingResult(response,
				response == 0 ? "Successful consume of " + purchase.productId : "Error consuming " + purchase.productId));
	}

	/**
	 * Can be called again: connection is null after the first call, so a repeat skips unbinding.
	 * Clearing purchaseListener makes later results return false.
	 */
	public void dispose() {
		if (connection != null) {
			context.unbindService(connection);
		}
		connection = null;
		service = null;
		purchaseListener = null;
	}

	private void checkSetup() {
		if (service == null) {
			throw new IllegalStateException("Helper is not setup.");
		}
	}

	/**
	 * False for anything that does not verify, a key or signature that does not decode included.
	 */
	private boolean verify(String signedData, String signature) {
		try {
			// The key is decoded from its Base64 X.509 form on every call, and the data is checked
			// as its UTF-8 bytes.
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			check.update(signedData.getBytes("UTF-8"));
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
