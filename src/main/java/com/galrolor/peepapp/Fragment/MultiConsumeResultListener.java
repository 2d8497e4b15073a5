/*
 * Reads the server reply to one batch-consume post and updates the shared count and the user's VIP
 * or gem state.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class MultiConsumeResultListener implements
		ApiClient.ResultCallback {
	final MultiConsumeFinishedHandler parent;
	/**
	 * The whole purchase batch from MultiConsumeFinishedHandler, not a single purchase.
	 */
	final List purchases;

	MultiConsumeResultListener(MultiConsumeFinishedHandler handler, List purchaseList) {
		parent = handler;
		purchases = purchaseList;
	}

	@Override
	public final void onResult(int cmdId, Object result) {
		try {
			if (result != null) {
				// getInt throws JSONException when retVal is missing, which is printed and ends
				// the method; optInt and optString fall back to 0 and an empty string.
				int ret = ((JSONObject) result).getInt("retVal");
				Integer totalGem = ((JSONObject) result).optInt("totalGem");
				String expireDate = ((JSONObject) result).optString("expireDate");

				if (ret == 1) {
					new StringBuilder().append("requestPostConsume finished. Purchase: ")
							.append(purchases.toString())
							.append("Result = ").append(result);
					parent.owner.count += 1;

				} else if (ret == 5) {
					// retVal 5 also counts, then applies either a VIP expiry date or, when there
					// is none, a positive gem total to both preferences and the in-memory user
					// info.
					parent.owner.count += 1;
					if ((expireDate != null) && (expireDate.length() > 0)) {
						Preferences.putBoolean("PREFERENCE_USERINFO_VIP", true, parent.owner.context);
						Preferences.putString("PREFERENCE_USERINFO_VIP_DATE", expireDate,
								parent.owner.context);

						AppUtils.getUserInfo().vip = 1;
						AppUtils.getUserInfo().vipDate = expireDate;

					} else if ((totalGem != null) && (totalGem > 0)) {
						Preferences.putInt("PREFERENCE_USERINFO_GEM", totalGem, parent.owner.context);
						AppUtils.getUserInfo().gem = totalGem;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
