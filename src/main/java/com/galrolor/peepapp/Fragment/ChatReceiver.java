/*
 * Reloads the newest chat messages when a local broadcast reports a new message, as
 * TranslateChatCallback sends once translation is turned on.
 */
package com.galrolor.peepapp.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrolor.peepapp.api.ApiClient;

final class ChatReceiver extends BroadcastReceiver {
    final ChatFragment fragment;

    ChatReceiver(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int newMessage = intent.getIntExtra("newmsg", -1);
        intent.getIntExtra("transend", -1);
        // A missing newmsg extra reads as -1, so only an explicit 1 triggers the reload from
        // offset 0.
        if (newMessage == 1) {
            ApiClient.getInstance().getChatSubList(this.fragment.userId, this.fragment.chatId, 0L, this.fragment.apiCallback);
        }
    }
}
