/*
 * Handles the server's answer to the leave request sent from ChatFragment.onPositive. Whatever the
 * result, it asks an existing chat list to re-register its listener, shows the leave toast and
 * closes the chat screen.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.Toast;

import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.util.AppUtils;
import com.withplay.comet.R;

final class LeaveChatCallback implements ApiClient.ResultCallback {
    final ChatFragment fragment;

    LeaveChatCallback(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onResult(int requestCode, Object result) {
        if (ChatListFragment.getInstance() != null) {
            ChatListFragment.getInstance().registerChatListener();
        }
        AppUtils.showToast(this.fragment.context, this.fragment.context.getString(R.string.chat_leave), Toast.LENGTH_SHORT);
        this.fragment.handleBackPress();
    }
}
