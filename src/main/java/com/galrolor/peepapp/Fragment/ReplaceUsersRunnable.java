/*
 * Swaps the adapter's whole list for new users and jumps back to the top; setUsers posts it on the
 * UI thread with a 100 ms delay.
 */
package com.galrolor.peepapp.Fragment;

import com.galrolor.peepapp.Data.UserInfo;

import java.util.ArrayList;

final class ReplaceUsersRunnable implements Runnable {
	final UserListFragment2 fragment;
	final ArrayList<UserInfo> users;

	ReplaceUsersRunnable(UserListFragment2 fragment, ArrayList<UserInfo> users) {
		this.fragment = fragment;
		this.users = users;
	}

	@Override
	public final void run() {
		fragment.adapter
				.setUsers(users);
		fragment.recyclerView.scrollToPosition(0);
	}
}
