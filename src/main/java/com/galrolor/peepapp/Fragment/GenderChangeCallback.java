/*
 * Handles the server reply to a gender change: a response code of 1 shows a confirmation toast and
 * redraws the profile's second summary line.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class GenderChangeCallback implements ApiClient.ResultCallback {

	final ProfileFragment owner;

	GenderChangeCallback(ProfileFragment pf) {
		owner = pf;
	}

	@Override
	public final void onResult(int resultInt, Object resultObject) {
		// Null results and replies that arrive after the fragment has been detached are dropped
		// before any view or context is touched.
		if (resultObject == null || !owner.isAdded())
			return;

		// The result must be an Integer, or the cast throws; codes other than 1 change nothing.
		int responseCode = (Integer) resultObject;
		if (responseCode == 1) {
			AppUtils.showToast(owner.context,
					"Success Gender Change",
					Toast.LENGTH_SHORT);

			owner.aq.id(R.id.TV_PROFILE_SIMPLE_INFO_2)
					.text(owner.getUserSummary(owner.profile, false));
		}
	}
}
