/*
 * Handles the store's purchase-flow result. Failures clear loading, after either showing an error
 * dialog or, for response 7, consuming the purchase, rebuilt from the saved preferences when none
 * is passed. A success that fails GemFragment.isVerifiedPurchase shows a dialog. A verified one
 * saves the purchase details and clears the consume-finished flag before verifyPurchase, tracking
 * and an analytics screen view.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;

final class PurchaseFinishedHandler implements
		BillingHelper.OnIabPurchaseFinishedListener {
	final GemFragment owner;

	PurchaseFinishedHandler(GemFragment main) {
		owner = main;
	}

	@Override
	public final void onPurchaseFinished(BillingResult result, Purchase p) {
		new StringBuilder().append("Purchase finished: ")
				.append(result).append(", purchase: ").append(p);

		if (owner.billing == null) {
			return;
		}

		if (result.isFailure()) {
			// -1005 only clears loading, with no dialog.
			if (result.response == -1005) {
				owner.setLoading(false);
			} else if (result.response == 7) {
				if (p == null) {
					// Reads the four values written by the else branch below and by a verified
					// purchase; PostConsumeResultListener removes them after a successful server
					// post.
					String itemType = Preferences.getString(
							"PREFERENCE_PURCHASE_ITEM_TYPE",
							owner.context);
					String productId = Preferences.getString(
							"PREFERENCE_PURCHASE_ITEM_PRODUCT_ID",
							owner.context);
					String json = Preferences.getString(
							"PREFERENCE_PURCHASE_ORIGIN_JSON",
							owner.context);
					String signature = Preferences.getString(
							"PREFERENCE_PURCHASE_SIGNATURE",
							owner.context);

					try {
						Purchase reservedBuyItem = new Purchase(itemType,
								json, signature);
						owner.billing.consumeAsync(reservedBuyItem,
								owner.onBillingResult);
					} catch (Exception e) {
						// If the saved values cannot build a Purchase, loading is cleared and the
						// method returns before the shared setLoading call.
						e.printStackTrace();
						owner.setLoading(false);
						return;
					}
				} else {
					Preferences.putString("PREFERENCE_PURCHASE_ITEM_TYPE",
							p.itemType, owner.context);
					Preferences.putString("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID",
							p.productId, owner.context);
					Preferences.putString("PREFERENCE_PURCHASE_ORIGIN_JSON",
							p.originalJson, owner.context);
					Preferences.putString("PREFERENCE_PURCHASE_SIGNATURE",
							p.signature, owner.context);

					owner.billing.consumeAsync(p,
							owner.onBillingResult);
				}
			} else {
				owner.showDialog("Error purchasing: " + result);
			}

			// Reached by every failure branch except that early return.
			owner.setLoading(false);

		} else if (!GemFragment.isVerifiedPurchase(owner, p)) {
			owner.showDialog("verifyDeveloperPayload. Authenticity verification failed.");
			owner.setLoading(false);
		} else {
			Preferences.putString("PREFERENCE_PURCHASE_ITEM_TYPE",
					p.itemType, owner.context);
			Preferences.putString("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID",
					p.productId, owner.context);
			Preferences.putString("PREFERENCE_PURCHASE_ORIGIN_JSON",
					p.originalJson, owner.context);
			Preferences.putString("PREFERENCE_PURCHASE_SIGNATURE",
					p.signature, owner.context);

			// Stays false until a consume handler or server reply sets it true.
			Preferences.putBoolean(
					"PREFERENCE_PURCHASE_CONSUME_FINISHED",
					false, owner.context);
			GemFragment.verifyPurchase(owner, p);
			owner.trackPurchase("GEMS", p,
					owner.selectedItem);

			com.google.android.gms.analytics.Tracker t = ((PeepApplication) owner
					.getActivity().getApplication()).getTracker();
			// &cd sets the screen name on the tracker, so the screen view below reports
			// GEM_PURCHASE_SUCCESS.
			t.set("&cd", "GEM_PURCHASE_SUCCESS");
			t.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()
					.build());
		}
	}
}
