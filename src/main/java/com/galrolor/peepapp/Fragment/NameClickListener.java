/*
 * Unless the drawer is open, a tap on a row's profile image stores the user in selectedUser, so
 * refreshSelectedUser can redraw that row later, and sends action 111/104 with the user's id.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.util.AppUtils;

final class NameClickListener implements View.OnClickListener {
	final UserListFragment2.UserListAdapter adapter;
	final UserInfo user;

	NameClickListener(UserListFragment2.UserListAdapter adapter, UserInfo user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public final void onClick(View v) {
		if (!AppUtils.isDrawerOpen()) {
			UserListFragment2.selectedUser = user;
			adapter.owner.adapterCallback.notifyItemAction(
					111, 104, String.valueOf(user.userId));
		}
	}
}
