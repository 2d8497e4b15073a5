/*
 * Handles the password change response. Only an Integer result of 1 shows the success toast,
 * notifies the host activity with action 9000 and hides the keyboard; the result id is ignored.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class ChangePasswordApiCallback implements ApiClient.ResultCallback {
	
	final ChangePasswordFragment fragment;
	
	ChangePasswordApiCallback(ChangePasswordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(int resultId, Object resultObject) {
		// A non-Integer result fails the cast; null, or any value other than 1, is ignored without
		// feedback.
		if (resultObject != null && 1 == ((Integer) resultObject).intValue()) {
			AppUtils.showToast(fragment.context, fragment.getString(R.string.main_password_change), Toast.LENGTH_SHORT);
			fragment.adapterCallback.notifyItemAction(9000, 0, "");
			fragment.hideKeyboard(fragment.rootView);
		}
	}
}
