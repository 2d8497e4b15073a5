/*
 * On the dialog button, calls notifyItemAction(213, 215) with the current user's id as a string,
 * then sets the existing-user profile update flag in preferences.
 */
package com.galrolor.peepapp;

import android.content.DialogInterface;

import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.Preferences;

final class UserInfoUpdateClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	UserInfoUpdateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		activity.notifyItemAction(213, 215, String.valueOf(activity.currentUser.userId));
		Preferences.putBoolean("PREFERENCE_USERINFO_PROFILE_EXISTING_USER_UPDATE_FLAG", true, AppUtils.getContext());
	}
}
