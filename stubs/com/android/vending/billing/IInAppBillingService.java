// Stand-in for Google Play's in-app billing service interface (v3 style), which is not to be had here.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IInterface;

/**
 * The calls the app's BillingHelper makes on the bound billing service. Bundles carry
 * RESPONSE_CODE (0 is OK) and the lists named at each call.
 */
public interface IInAppBillingService extends IInterface {
	String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

	/**
	 * Unlike the AIDL interface, these calls declare no RemoteException.
	 */
	int isBillingSupported(int apiVersion, String packageName, String type);

	/** skus holds ITEM_ID_LIST; answers DETAILS_LIST, one product JSON each. */
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus);

	/** Answers BUY_INTENT, a PendingIntent whose result carries the purchase, when RESPONSE_CODE is 0. */
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

	/** Answers INAPP_PURCHASE_DATA_LIST and INAPP_DATA_SIGNATURE_LIST for the owned purchases. */
	Bundle getPurchases(int apiVersion, String packageName, String type);

	int consumePurchase(int apiVersion, String packageName, String purchaseToken);
}
