/*
 * The join-VIP button sends action 300 / 212 with the argument "0" to the host activity through
 * the chat list's AdapterCallback.
 */
package com.galrolor.peepapp.Fragment;

import android.content.DialogInterface;

final class JoinVipClickListener implements DialogInterface.OnClickListener {
	final ChatListFragment owner;

	JoinVipClickListener(ChatListFragment chatListFragment) {
		owner = chatListFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.adapterCallback.notifyItemAction(300, 212, "0");
	}
}
