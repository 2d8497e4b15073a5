/*
 * Handles a tap on a row's message area: taps are ignored while the drawer is open, preview mode
 * shows the sign-in dialog, and otherwise the activity callback receives action 111/301 with the
 * user id.
 */
package com.galrolor.peepapp.Fragment;

import android.view.View;

import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class MessageClickListener implements View.OnClickListener {
	final UserListFragment2.UserListAdapter adapter;
	final UserInfo user;

	MessageClickListener(UserListFragment2.UserListAdapter adapter, UserInfo user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public final void onClick(View v) {
		if (!AppUtils.isDrawerOpen()) {
			if (MainActivity.getInstance().detachedDrawer) {
				MainActivity.getInstance().showPreviewOutDialog(
						R.string.dialog_notice_txt_signin);
			} else {
				// Tapping your own row does nothing.
				if(AppUtils.getUserInfo().userId == user.userId)
					return;
				
				adapter.owner.adapterCallback.notifyItemAction(
						111, 301, String.valueOf(user.userId));
			}
		}
	}
}
