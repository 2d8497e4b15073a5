/*
 * Handles the server's reply to a delete-account request: a result equal to the integer 1 shows a
 * short toast and then logs out locally without notifying the server.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;

final class DeleteAccountCallback implements ApiClient.ResultCallback {
	
	final SettingFragment fragment;
	
	DeleteAccountCallback(final SettingFragment fragment2) {
		this.fragment = fragment2;
	}

	@Override
	public final void onResult(int resultCode, Object object) {
		// A null result, or any value other than 1, leaves the user signed in and shows nothing.
		if(object != null && (Integer) object == 1)
		{
			AppUtils.showToast(fragment.context, "Your Account Deleted", Toast.LENGTH_SHORT);
			
			fragment.logout(false);
		}
	}

}
