/*
 * Handles the end of a single consume: on success it hands the purchase to
 * GemFragment.retryPurchase, and on failure it does nothing.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Purchase;

final class ConsumeFinishedHandler implements
		BillingHelper.ConsumeFinishedListener {
	/**
	 * Fragment passed to retryPurchase, set once in the constructor.
	 */
	final GemFragment owner;

	ConsumeFinishedHandler(GemFragment main) {
		owner = main;
	}

	@Override
	public final void onConsumeFinished(Purchase p, BillingResult result) {
		new StringBuilder().append("ConsumptionFinishedListener Calleback. Purchase: ")
				.append(p).append(", result: ").append(result);

		if (result.isSuccess()) {
			new StringBuilder().append("Consumption successful requestPostConsume Start. Purchase: ")
					.append(p);

			GemFragment.retryPurchase(owner, p);
		}
	}
}
