/*
 * Handles the server reply after a consumed purchase is posted. For retVal 1, 4 or 5 it marks the
 * consume finished and removes the four saved purchase preferences that PurchaseFinishedHandler
 * wrote. retVal 5 also stores the gem total when the item type is gem. If the fragment is
 * restoring and is added and visible, a gem or VIP success dialog is shown and restoring is
 * cleared. A null result or any other retVal changes nothing.
 */
package com.galrolor.peepapp.Fragment;

import android.text.TextUtils;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class PostConsumeResultListener implements
		ApiClient.ResultCallback {
	final GemFragment owner;
	final Purchase purchase;

	PostConsumeResultListener(GemFragment main, Purchase p) {
		owner = main;
		purchase = p;
	}

	@Override
	public final void onResult(int cmdId, Object result) {
		if (result != null)
			try {
				// A missing retVal throws JSONException, which is printed and ends the method
				// without touching preferences.
				int ret = ((JSONObject) result).getInt("retVal");
				Integer totalGem = ((JSONObject) result).optInt("totalGem");
				String itemId = ((JSONObject) result).optString("itemType");
				String expireDate = null;
				// isNull is true for a missing key or JSON null, leaving expireDate null in both
				// cases.
				if (((JSONObject) result).isNull("expireDate") != true) {
					expireDate = ((JSONObject) result).optString("expireDate");
				}

				if (ret == 1 || ret == 4) {
					new StringBuilder().append("requestPostConsume finished. Result = ")
							.append(result).append("Purchase = ")
							.append(purchase);

					Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true,
							owner.context);
					Preferences.remove("PREFERENCE_PURCHASE_ITEM_TYPE", owner.context);
					Preferences.remove("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID",
							owner.context);
					Preferences.remove("PREFERENCE_PURCHASE_ORIGIN_JSON", owner.context);
					Preferences.remove("PREFERENCE_PURCHASE_SIGNATURE", owner.context);

					// restoring is reset only when the dialog is shown, so a hidden fragment keeps
					// the flag set.
					if (owner.restoring && owner.isAdded()
							&& owner.isVisible()) {
						String mes = owner.getActivity().getResources()
								.getString(R.string.main_item_buy_ok_vip);
						// Picks the message by product id: any productId containing gem gets the
						// gem message, others the VIP one.
						if (purchase.productId != null && purchase.productId.contains("gem")) {
							mes = owner.getActivity().getResources()
									.getString(R.string.main_item_buy_ok_gem);
						}
						owner.restoring = false;
						owner.showDialog(mes);
					}
				} else if (ret == 5) {
					if ("gem".equalsIgnoreCase(itemId)) {
						Preferences.putInt("PREFERENCE_USERINFO_GEM", totalGem, owner.context);
						AppUtils.getUserInfo().gem = totalGem;
					}

					Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true,
							owner.context);
					Preferences.remove("PREFERENCE_PURCHASE_ITEM_TYPE", owner.context);
					Preferences.remove("PREFERENCE_PURCHASE_ITEM_PRODUCT_ID",
							owner.context);
					Preferences.remove("PREFERENCE_PURCHASE_ORIGIN_JSON", owner.context);
					Preferences.remove("PREFERENCE_PURCHASE_SIGNATURE", owner.context);

					if (owner.restoring && owner.isAdded()
							&& owner.isVisible()) {
						String mes = owner.getActivity().getResources()
								.getString(R.string.main_item_buy_ok_gem);
						// Here the choice follows the reply instead: a non-empty expireDate gives
						// the VIP message, otherwise the gem one.
						if (!TextUtils.isEmpty(expireDate)) {
							mes = owner.getActivity().getResources()
									.getString(R.string.main_item_buy_ok_vip);
						}
						owner.restoring = false;
						owner.showDialog(mes);
					}
					new StringBuilder().append("requestPostConsume NONE_CONSUME Result = ")
							.append(result);
				} else {
					new StringBuilder().append("requestPostConsume Failed Result = ")
							.append(result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
