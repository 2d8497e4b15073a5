/*
 * Starts an in-app purchase of the gem item selected in GemFragment when either buy button is
 * tapped, ignoring taps while the fragment is loading.
 */
package com.galrolor.peepapp.Fragment;

import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.Calendar;

final class BuyButtonClickListener implements View.OnClickListener {
	final GemFragment owner;

	BuyButtonClickListener(GemFragment main) {
		owner = main;
	}

	@Override
	public final void onClick(View view) {
		int id = view.getId();

		// Loading is checked before the fast-click filter, so every tap during a purchase is
		// dropped.
		if (owner.loading) {
			return;
		}

		switch (id) {
		case R.id.IB_ACTIONBAR_POST_OK_TEXT:
		case R.id.BTN_GEM_BUY:
			if (AppUtils.isFastClick()) {
				return;
			}

			if (owner.selectedItem == null) {
				Crashlytics.log(Log.ERROR, "Comet", "mOnClickListener : mInappInfo - null");
				owner.showDialog("Failed initialize. try again");
				return;
			}

			owner.setLoading(true);

			// The current time in milliseconds becomes the verification key, saved under
			// PREFERENCE_DEVELOPER_VERIFICATION and passed as the last launchPurchaseFlow
			// argument.
			owner.verificationKey = String.valueOf(Calendar
					.getInstance().getTimeInMillis());
			Preferences.putString("PREFERENCE_DEVELOPER_VERIFICATION", owner.verificationKey,
					owner.context);

			owner.billing
					.launchPurchaseFlow(owner.getActivity(),
							owner.selectedItem.productId,
							owner.selectedIndex,
							owner.onPurchaseStateChanged,
							owner.verificationKey);
			break;
		}
	}

}
