/*
 * Reloads the chat list on the chat-list local broadcast, but only when the newmsg extra is 1. A
 * missing extra reads as -1 and is ignored.
 */
package com.galrolor.peepapp.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrolor.peepapp.api.ApiClient;

final class ChatListReceiver extends BroadcastReceiver {
	final ChatListFragment owner;

	ChatListReceiver(ChatListFragment chatListFragment) {
		owner = chatListFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int newmsg = intent.getIntExtra("newmsg", -1);
		if (newmsg == 1)
			ApiClient.getInstance().getChatList(owner.chatId, owner.chatListener);
	}
}
