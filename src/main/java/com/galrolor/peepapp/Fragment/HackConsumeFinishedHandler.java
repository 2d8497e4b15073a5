/*
 * Consume callback whose only effect is to set PREFERENCE_PURCHASE_CONSUME_FINISHED to true when
 * the consume succeeds; a failed consume leaves the flag untouched.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.util.BillingHelper;
import com.galrolor.peepapp.util.BillingResult;
import com.galrolor.peepapp.util.Preferences;
import com.galrolor.peepapp.util.Purchase;

final class HackConsumeFinishedHandler implements
		BillingHelper.ConsumeFinishedListener {
	final GemFragment owner;

	HackConsumeFinishedHandler(GemFragment main) {
		owner = main;
	}

	@Override
	public final void onConsumeFinished(Purchase p, BillingResult r) {
		new StringBuilder().append("mHackConsumeFinishedListener Calleback. Purchase: ")
				.append(p).append(", result: ").append(r);

		if (r.isSuccess()) {
			// This is the same flag that PurchaseFinishedHandler sets to false before a verified
			// purchase is processed.
			Preferences.putBoolean("PREFERENCE_PURCHASE_CONSUME_FINISHED", true, owner.context);
			new StringBuilder().append("HackConsume successfu ")
					.append(p);

		}
	}
}
