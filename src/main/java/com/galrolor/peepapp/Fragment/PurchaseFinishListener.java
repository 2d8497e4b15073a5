/*
 * Handles the result of a store purchase started from the VIP screen. A success whose developer
 * payload matches is saved to preferences and marked as not yet consumed. It is then passed to the
 * fragment's handlePurchase and recorded to analytics. Failures end loading, but response 7
 * instead consumes the purchase: either the one returned or, if none is returned, one rebuilt from
 * the saved preference keys. Nothing happens once the fragment's billingHelper is null.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;

final class PurchaseFinishListener
    implements BillingHelper.OnIabPurchaseFinishedListener
{

    PurchaseFinishListener(VipFragment vipfragment)
    {
        fragment = vipfragment;
    }

    @Override
    public final void onPurchaseFinished(BillingResult billingresult, Purchase purchase)
    {
        (new StringBuilder("Purchase finished: ")).append(billingresult).append(", purchase: ").append(purchase);
        if(fragment.billingHelper != null) {
            if(!billingresult.isFailure()) {
                // On a payload mismatch, handling stops before anything is saved.
                if(!fragment.isDeveloperPayloadMatch(purchase)) {
                    fragment.showDialog("verifyDeveloperPayload. Authenticity verification failed.");
                    fragment.setLoading(false);
                    return;
                }
            } else {
                // For response -1005, loading simply ends and no dialog is shown.
                if (billingresult.response == -1005) {
                    fragment.setLoading(false);
                } else if (billingresult.response == 7) {
                    // Consume the pending purchase, restoring it from preferences if none was returned
                    if (purchase == null) {
                        String itemType = Preferences.getString("PREFERENCE_PURCHASE_ITEM_TYPE", fragment.context);
                        String productId = Preferences.getString("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID", fragment.context);
                        String origin_json = Preferences.getString("PREFERENCE_PURCHASE_ORIGIN_JSON", fragment.context);
                        String signature = Preferences.getString("PREFERENCE_PURCHASE_SIGNATURE", fragment.context);
                        // Rebuilding needs the item type, original JSON and signature; if any of
                        // them is missing, nothing is consumed and loading simply ends.
                        if (itemType != null && origin_json != null && signature != null) {
                            try {
                                // If building the purchase or starting the consume throws, loading
                                // ends and nothing more happens.
                                purchase = new Purchase(itemType, origin_json, signature);
                                fragment.billingHelper.consumeAsync(purchase, fragment.consumeListener);
                            } catch (Exception e) {
                                e.printStackTrace();
                                fragment.setLoading(false);
                                return;
                            }
                        }
            		} else {
                    	// The returned purchase is saved under the same keys as on success before
                    	// the consume starts.
                    	Preferences.putString("PREFERENCE_PURCHASE_ITEM_TYPE", purchase.itemType, fragment.context);
                    	Preferences.putString("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID", purchase.productId, fragment.context);
                    	Preferences.putString("PREFERENCE_PURCHASE_ORIGIN_JSON", purchase.originalJson, fragment.context);
                    	Preferences.putString("PREFERENCE_PURCHASE_SIGNATURE", purchase.signature, fragment.context);
                        fragment.billingHelper.consumeAsync(purchase, fragment.consumeListener);
            		}
                    fragment.setLoading(false);
                }
                else {
            		// Any other failure shows the raw billing result in a dialog.
            		fragment.showDialog((new StringBuilder("Error purchasing: ")).append(billingresult).toString());
            	}
            	fragment.setLoading(false);
                return;
            }
        }
        else {
            return;
        }

        // Persist the purchase so it can still be consumed later
        Preferences.putString("PREFERENCE_PURCHASE_ITEM_TYPE", purchase.itemType, fragment.context);
        Preferences.putString("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID", purchase.productId, fragment.context);
        Preferences.putString("PREFERENCE_PURCHASE_ORIGIN_JSON", purchase.originalJson, fragment.context);
        Preferences.putString("PREFERENCE_PURCHASE_SIGNATURE", purchase.signature, fragment.context);
        // Setting CONSUME_FINISHED to false marks the purchase as pending until a server reply
        // sets it back to true.
        Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", false, fragment.context);
        fragment.handlePurchase(purchase);
        // The purchase is tracked under "VIP" together with the item the user selected.
        fragment.trackPurchase("VIP", purchase, fragment.selectedItem);

        // A screen view named VIP_PURCHASE_SUCCESS is sent through the activity's application, so
        // the fragment must still be attached at this point.
        com.google.android.gms.analytics.Tracker t = ((PeepApplication) fragment.getActivity().getApplication()).getTracker();
        t.set("&cd", "VIP_PURCHASE_SUCCESS");
        t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    final VipFragment fragment;
}
