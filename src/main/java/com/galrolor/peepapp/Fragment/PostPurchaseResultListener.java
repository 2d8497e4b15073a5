/*
 * Handles the server reply to a posted purchase. retVal 1 or 4 stores the gem total for gem items,
 * consumes the purchase with the owner's onBillingResult listener and shows a success dialog.
 * retVal 6 shows the retry alert, consumes with onBillingError and marks the consume finished. A
 * null result or any other retVal only shows the retry alert.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;
import com.withplay.comet.R;

import org.json.JSONException;
import org.json.JSONObject;

final class PostPurchaseResultListener implements
		ApiClient.ResultCallback {
	final GemFragment owner;
	final Purchase purchase;

	PostPurchaseResultListener(GemFragment main, Purchase p) {
		owner = main;
		purchase = p;
	}

	@Override
	public final void onResult(int cmdId, Object result) {
		if (result != null)
			try {

				int ret = ((JSONObject) result).getInt("retVal");
				Integer totalGem = ((JSONObject) result).optInt("totalGem");
				// optString gives an empty string when itemType is missing, which fails the gem
				// check and keeps the VIP message.
				String ItemType = ((JSONObject) result).optString("itemType");
				String expireDate = null;
				if (((JSONObject) result).isNull("expireDate") != true) {
					expireDate = ((JSONObject) result).optString("expireDate");
				}

				if (ret == 1 || ret == 4) {
					String mes = owner.getActivity().getResources()
							.getString(R.string.main_item_buy_ok_vip);
					if ("gem".equalsIgnoreCase(ItemType)) {
						Preferences.putInt("PREFERENCE_USERINFO_GEM", totalGem,
								owner.context);
						AppUtils.getUserInfo().gem = totalGem;
						mes = owner.getActivity().getResources()
								.getString(R.string.main_item_buy_ok_gem);
					}

					if (owner.billing != null) {
						// The consume runs only while billing exists; the dialog is shown either
						// way.
						owner.billing.consumeAsync(purchase,
								owner.onBillingResult);
					}

					owner.showDialog(mes);

					new StringBuilder().append("requestPostPurchase successful : totalGem = ")
							.append(totalGem).append(" / expireDate = ").append(expireDate);
				} else if (ret == 6) {
					GemFragment.showRetryAlert(owner, owner.getString(R.string.network_unknown_error));
					if (owner.billing != null) {
						owner.billing.consumeAsync(purchase, owner.onBillingError);
					}
					Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true, owner.context);
				} else {
					GemFragment.showRetryAlert(owner, owner.getString(R.string.network_unknown_error));
				}
			} catch (JSONException e) {
				// A missing retVal lands here and is only printed, with no alert shown.
				e.printStackTrace();
			}
		else
			GemFragment.showRetryAlert(owner, owner.getString(R.string.network_unknown_error));

	}
}
