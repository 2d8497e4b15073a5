/*
 * Posted by refreshSelectedUser: redraws the selected user's row, offset by one for the header
 * row, then clears the shared selectedUser.
 */
package com.galrolor.peepapp.Fragment;

final class SelectedChangedRunnable implements Runnable {
	final UserListFragment2 fragment;
	final int position;

	SelectedChangedRunnable(UserListFragment2 fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void run() {
		if (fragment.adapter != null) {
			fragment.adapter.notifyItemChanged(position + 1);
		}
		UserListFragment2.selectedUser = null;
	}
}
