/*
 * Closes the join-VIP prompt shown for non-VIP chat list taps and does nothing else; the owning
 * fragment is stored but not read.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final ChatListFragment owner;

	DismissClickListener(ChatListFragment chatListFragment) {
		owner = chatListFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
