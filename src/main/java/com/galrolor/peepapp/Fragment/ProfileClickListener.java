/*
 * Behaves the same as NameClickListener, but is bound to a row's user-info box: unless the drawer
 * is open, it records the user as selectedUser for a later redraw and sends action 111/104 with
 * the user id.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.util.AppUtils;

final class ProfileClickListener implements View.OnClickListener {
	final UserListFragment2.UserListAdapter adapter;
	final UserInfo user;

	ProfileClickListener(UserListFragment2.UserListAdapter adapter, UserInfo user) {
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
