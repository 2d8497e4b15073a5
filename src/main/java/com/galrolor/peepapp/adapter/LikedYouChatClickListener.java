package com.galrolor.peepapp.adapter;

import android.view.View;

/**
 * Starts a chat with the item's user.
 */
final class LikedYouChatClickListener implements View.OnClickListener {
	final com.galrolor.peepapp.adapter.LikedYouAdapter adapter;
	final com.galrolor.peepapp.Data.RequestInfo item;

	LikedYouChatClickListener(LikedYouAdapter adapter, com.galrolor.peepapp.Data.RequestInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		// Action 211 with request code 301.
		this.adapter.listener.notifyItemAction(211, 301, String.valueOf(this.item.userId));
	}
}
