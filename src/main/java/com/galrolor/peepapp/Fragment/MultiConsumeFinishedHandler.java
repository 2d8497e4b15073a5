/*
 * Handles the end of a batch consume. For each purchase whose consume succeeded, it posts the
 * purchase's original JSON and signature to the server with a MultiConsumeResultListener that
 * raises the owner's count. It then checks count, and when it is positive, marks the consume
 * finished and shows the buy-ok dialog if the fragment is added and visible. Finally it clears
 * loading and queries all SKUs again.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;
import com.withplay.comet.R;

import java.util.List;

final class MultiConsumeFinishedHandler implements
		BillingHelper.MultiConsumeFinishedListener {
	final GemFragment owner;

	MultiConsumeFinishedHandler(GemFragment main) {
		owner = main;
	}

	@Override
	public final void onMultiConsumeFinished(List<Purchase> purchases,
			List<BillingResult> results) {
		new StringBuilder().append("MultiConsumption finished. Purchase: ")
				.append(purchases).append(", result: ").append(results);

		if (owner.billing != null) {
			int size = results.size();

			// Reset to zero before the posts; only MultiConsumeResultListener raises it.
			owner.count = 0;
			for (int c = 0; c < size; c++) {
				if (results.get(c).isSuccess()) {
					ApiClient.getInstance().postConsume(
							AppUtils.getUserInfo().userId,
							purchases.get(c).originalJson,
							purchases.get(c).signature,
							new MultiConsumeResultListener(this, purchases));
				}
			}

			if (owner.count > 0) {
				Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true, owner.context);

				if (owner.isAdded() && owner.isVisible()) {
					String mes = owner.getActivity().getResources().getString(R.string.main_item_buy_ok);
					owner.showDialog(mes);
				}
			}
			owner.setLoading(false);
			GemFragment.queryAllSkus(owner);
		}

	}
}
