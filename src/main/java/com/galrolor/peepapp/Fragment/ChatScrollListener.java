/*
 * Loads older messages as the user scrolls near the top of the chat list, asking the server for
 * the page before the oldest message shown.
 */
package com.galrolor.peepapp.Fragment;

import android.widget.AbsListView;

import com.galrolor.peepapp.Data.ChatInfo;
import com.galrolor.peepapp.api.ApiClient;

final class ChatScrollListener implements AbsListView.OnScrollListener {
    final ChatFragment fragment;

    ChatScrollListener(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // near the top: load older messages once per oldest message
        if (firstVisibleItem < 3 && this.fragment.adapter != null && this.fragment.adapter.getCount() > 0) {
            ChatInfo first = this.fragment.adapter.getMessageAt(0);
            // lastRequestId holds the oldest id already requested, so staying in the top three
            // rows sends one request per oldest message. After a prepend the new oldest id lets
            // the next page be requested.
            if (this.fragment.lastRequestId != first.chatId) {
                this.fragment.lastRequestId = first.chatId;
                ApiClient.getInstance().getChatSubList(this.fragment.userId, this.fragment.chatId, first.chatId, this.fragment.apiCallback);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
