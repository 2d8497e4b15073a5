/*
 * Reacts to the header's gender-filter checkbox: each change is saved to the
 * PREFERENCE_USERLIST_GENDER_CHECK preference, and the list is then reloaded through the
 * UserListFragment singleton.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.CompoundButton;

import com.galrolor.peepapp.util.Preferences;

final class GenderFilterListener implements CompoundButton.OnCheckedChangeListener {
	final UserListFragment2 fragment;

	GenderFilterListener(UserListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		Preferences.putBoolean("PREFERENCE_USERLIST_GENDER_CHECK", isChecked, fragment.context);
		UserListFragment.getInstance().loadUserList();
	}
}
